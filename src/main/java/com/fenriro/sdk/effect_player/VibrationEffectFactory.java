/*
 * Builds a one-shot Android vibration: it takes amplitude first and passes duration first, as the
 * platform call expects.
 */
package com.fenriro.sdk.effect_player;

import android.os.VibrationEffect;

public final class VibrationEffectFactory {

    public static VibrationEffect createOneShotVibration(
            final int amplitude,
            long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }

}
