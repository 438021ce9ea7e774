/*
 * Vibrates the device for a given duration through the system Vibrator service, and does nothing
 * on devices without a vibrator.
 */
package com.fenriro.sdk.core.domain

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal class AndroidVibrationManager(context: Context): VibrationManager {

    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun vibrate(durationMs: Long) {
        if (!vibrator.hasVibrator()) {
            return
        }

        // Android Q and later get a VibrationEffect from VibrationEffectFactory; older versions
        // use the duration-only vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val effect: VibrationEffect = VibrationEffectFactory.oneShotVibration(durationMs)
            vibrator.vibrate(effect)
        } else {
            vibrator.vibrate(durationMs)
        }
    }
}
