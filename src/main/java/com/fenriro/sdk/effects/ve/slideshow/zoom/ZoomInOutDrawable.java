/*
 * Describes a slideshow zoom effect by its direction (in or out) and its duration in seconds, and
 * passes both to a new ZoomInOutRenderer for the given screen size. Each instance gets its own
 * random UUID, but the cache key uses only the class name, duration and zoom flag, so instances
 * with equal settings share one key.
 */
package com.fenriro.sdk.effects.ve.slideshow.zoom;

import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.VisualEffectDrawable;

import java.util.UUID;

/**
 * Zoom-In/Zoom-Out effect to be added in slideshow
 */
public class ZoomInOutDrawable implements VisualEffectDrawable {

    private final UUID mUuid = UUID.randomUUID();
    private final int mDurationSec;
    private final boolean mZoomIn;

    public ZoomInOutDrawable(boolean zoomIn, int durationSec) {
        this.mZoomIn = zoomIn;
        this.mDurationSec = durationSec;
    }

    @NonNull
    @Override
    public UUID getUuid() {
        return mUuid;
    }

    @NonNull
    @Override
    public String getCacheKey() {
        // The parts are joined with no separator, so a duration of 5 with zoom-in gives the class
        // name followed by "5true".
        return new StringBuilder()
                .append(getClass().getName())
                .append(mDurationSec)
                .append(mZoomIn)
                .toString();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    @NonNull
    public RenderParamsProvider getRenderParamsProvider() {
        return () -> null;
    }

    @NonNull
    @Override
    public EffectRenderer createEffectRenderer(@NonNull Size screenSize) {
        return new ZoomInOutRenderer(mZoomIn, mDurationSec, screenSize);
    }

}
