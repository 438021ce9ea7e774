/*
 * Describes a mask effect only by its URI, for an external renderer. It cannot build an
 * EffectRenderer itself, reports a fixed type and cache key, and supplies no render parameters.
 */
package com.fenriro.sdk.effects.ve.mask;

import android.net.Uri;
import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable;

import java.util.UUID;

public class MaskDrawable implements VisualMaskEffectDrawable {

    private final Uri effectUri;
    /**
     * Random for each instance, so two drawables with the same URI still have different UUIDs.
     */
    private final UUID uuid = UUID.randomUUID();

    public MaskDrawable(@NonNull Uri effectUri) {
        this.effectUri = effectUri;
    }

    @Override
    public Uri getEffectUri() {
        return effectUri;
    }

    @NonNull
    @Override
    public EffectRenderer createEffectRenderer(@NonNull Size videoSize) {
        // Always throws, so callers must send this type to an external renderer instead of
        // creating one here.
        throw new RuntimeException(" For Mask Drawable use External render !!!");
    }

    @NonNull
    @Override
    public String getCacheKey() {
        // External Render
        return "MASK_SHADER_KEY";
    }

    @Override
    public int getType() {
        // External Render type !!
        return 4;
    }

    @NonNull
    @Override
    public RenderParamsProvider getRenderParamsProvider() {
        // External Render does not need any params
        return () -> null;
    }

    @NonNull
    @Override
    public UUID getUuid() {
        return uuid;
    }
}
