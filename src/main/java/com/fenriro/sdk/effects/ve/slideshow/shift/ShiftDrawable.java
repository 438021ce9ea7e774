/*
 * Describes a slideshow shift effect by its direction and its duration in seconds, and passes both
 * to a new ShiftRenderer for the given screen size. Each instance gets its own random UUID, but
 * the cache key uses only the class name, duration and direction, so instances with equal settings
 * share one key.
 */
package com.fenriro.sdk.effects.ve.slideshow.shift;

import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.VisualEffectDrawable;

import java.util.UUID;

/**
 * Shift effect to be added in slideshow
 */
public class ShiftDrawable implements VisualEffectDrawable {

    private final UUID mUuid = UUID.randomUUID();
    private final int mDurationSec;
    private final boolean mToLeft;

    public ShiftDrawable(boolean toLeftDirection, int durationSec) {
        mDurationSec = durationSec;
        mToLeft = toLeftDirection;
    }

    @NonNull
    @Override
    public UUID getUuid() {
        return mUuid;
    }

    @NonNull
    @Override
    public String getCacheKey() {
        // The parts are joined with no separator, so a duration of 3 with left direction gives the
        // class name followed by "3true".
        return new StringBuilder()
                .append(getClass().getName())
                .append(mDurationSec)
                .append(mToLeft)
                .toString();
    }

    @Override
    public int getType() {
        return 1;
    }

    @NonNull
    @Override
    public RenderParamsProvider getRenderParamsProvider() {
        return () -> null;
    }

    @NonNull
    @Override
    public EffectRenderer createEffectRenderer(@NonNull Size screenSize) {
        return new ShiftRenderer(mToLeft, mDurationSec, screenSize);
    }

}
