/*
 * Pairs each core Speed with the string resource used to label it.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.ui.Speed

enum class CameraSpeed(val speed: Speed, val textRes: Int) {

    X05(Speed.X05, R.string.speed_0_5),
    X1(Speed.X1, R.string.speed_1),
    X2(Speed.X2, R.string.speed_2),
    X3(Speed.X3, R.string.speed_3);

    companion object {
        val DEFAULT = X1

        /**
         * A Speed with no matching entry falls back to DEFAULT, X1, instead of throwing.
         */
        fun fromSpeed(speed: Speed) = values().firstOrNull { it.speed == speed } ?: DEFAULT
    }
}
