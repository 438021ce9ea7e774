/*
 * Contract for a visual effect that supplies its renderer, render parameters and cache key.
 */
package com.fenriro.sdk.core.effects;

import android.util.Size;

public interface VisualEffectDrawable extends EffectDrawable {
    EffectRenderer createEffectRenderer(Size size);
    RenderParamsProvider getRenderParamsProvider();
    String getCacheKey();
}
