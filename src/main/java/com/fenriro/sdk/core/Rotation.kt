package com.fenriro.sdk.core

import androidx.annotation.Keep

/**
 * Rotation in degrees for different functions which support it
 */
@Keep
enum class Rotation(val angle: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    /**
     * Adds 90 degrees, wrapping 270 back to 0; four calls return the starting value.
     */
    fun rotate(): Rotation = when (this) {
        ROTATION_0 -> ROTATION_90
        ROTATION_90 -> ROTATION_180
        ROTATION_180 -> ROTATION_270
        ROTATION_270 -> ROTATION_0
    }
}
