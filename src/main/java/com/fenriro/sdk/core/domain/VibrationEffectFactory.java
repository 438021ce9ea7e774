/*
 * Builds a one-shot vibration effect of the given length in milliseconds at the device's default
 * amplitude.
 */
package com.fenriro.sdk.core.domain;

import android.os.VibrationEffect;

public final class VibrationEffectFactory {

    public static VibrationEffect oneShotVibration(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
