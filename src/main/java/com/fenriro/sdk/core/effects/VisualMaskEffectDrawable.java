/*
 * Adds an effect URI and a shared mask-shader key to visual effects.
 */
package com.fenriro.sdk.core.effects;

import android.net.Uri;

public interface VisualMaskEffectDrawable extends VisualEffectDrawable {
    String MASK_SHADER_KEY = "MASK_SHADER_KEY";

    Uri getEffectUri();
}
