package com.fenriro.sdk.core.ext

object CalculationsUtils {

    /**
     * Calculates coordinates from percentage.
     * @param progress percent progress
     * @param duration duration to calc from.
     * @return coordinated of [progress] related to [duration]
     */
    fun correlatePosition(progress: Float, duration: Long): Float {
        // Example: 25 percent of 2000 gives 500.0.
        return progress * duration / 100
    }

    /**
     * Calculates coordinates from percentage.
     * @param progress percent progress
     * @param duration duration to calc from.
     * @return coordinate of [progress] related to [duration]
     */
    fun correlatePosition(progress: Int, duration: Int): Int {
        // Multiplies before dividing, so 25 percent of 10 gives 2 rather than 0. Large inputs can
        // overflow Int.
        return progress * duration / 100
    }
}
