package com.fenriro.sdk.ve.effects

import com.fenriro.sdk.ve.domain.TimeBundle

/**
 * Base class that describes time effects. Consists information about start and end of some effect.
 */
open class BaseTimedEffect(
    var startWindow: Int,
    var startTime: Int,
    var startTotal: Int,
    var endWindow: Int,
    var endTime: Int,
    var endTotal: Int
) {
    /**
     * Checks whether the given window and time fall between the effect's start and end.
     */
    fun isIncludesIn(timeBundle: TimeBundle): Boolean {
        val timeWindow = timeBundle.window
        val time = timeBundle.time
        // Windows are compared first, and time matters only in the boundary windows. Both bounds
        // are inclusive. With start (2, 500) and end (4, 100): window 3 matches any time, window 2
        // at 400 fails, and window 4 at 100 matches.
        return when {
            timeWindow < endWindow && startWindow + 1 <= timeWindow -> true
            timeWindow == startWindow && timeWindow == endWindow ->
                time <= endTime && startTime <= time
            timeWindow == startWindow -> startTime <= time
            timeWindow == endWindow -> time <= endTime
            else -> false
        }
    }

    /**
     * Checks if effect is still being recorded.
     */
    fun isNotFinished() = endWindow == Int.MAX_VALUE || endTime == Int.MAX_VALUE

    override fun toString(): String {
        return ", startWindow = $startWindow, startTime = $startTime, startTotal = $startTotal, endWindow = $endWindow, endTime = $endTime, endTotal = $endTotal"
    }
}
