/*
 * Binds a visual effect drawable and its renderer to a time window copied from another timed
 * effect, so the effect carries its own start and end values. Each render call asks the params
 * provider for render parameters and passes them to the renderer with the target size, current
 * time and time delta. The type reported is the drawable's type.
 */
package com.fenriro.sdk.ve.gl;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.VisualEffectDrawable;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.ve.effects.BaseTimedEffect;

public class GLTimedEffect extends BaseTimedEffect implements ReleasableObject {
    private final VisualEffectDrawable mDrawable;
    private final EffectRenderer mRenderer;
    private final RenderParamsProvider mRenderParamsProvider;

    public GLTimedEffect(
            @NonNull VisualEffectDrawable visualEffectRenderer,
            @NonNull EffectRenderer renderer,
            @NonNull BaseTimedEffect params,
            @NonNull RenderParamsProvider renderParamsProvider
    ) {
        // Only the six window values are copied; the params object itself is not kept.
        super(
                params.getStartWindow(), params.getStartTime(), params.getStartTotal(),
                params.getEndWindow(), params.getEndTime(), params.getEndTotal()
        );
        this.mDrawable = visualEffectRenderer;
        this.mRenderer = renderer;
        this.mRenderParamsProvider = renderParamsProvider;
    }

    public int getType() {
        return mDrawable.getType();
    }

    public VisualEffectDrawable getDrawable() {
        return mDrawable;
    }

    public void render(
            int width,
            int height,
            float time,
            float deltaTime
    ) {
        // Render parameters are fetched anew on every call rather than cached.
        mRenderer.render(width, height, mRenderParamsProvider.getRenderParams(), time, deltaTime);
    }

    @Override
    public String toString() {
        return "GLTimedEffect{" +
                " renderer=" + mRenderer +
                ", drawable=" + mDrawable +
                "" + super.toString() +
                '}';
    }

    @Override
    public void release() {}
}
