/*
 * Gives wall-clock milliseconds, and reduces a wheel event to a Long by folding its changes
 * starting from g2.c_2.b, then applying g2.c_2.i with -l0(64).
 */
package app.ui

import ry.ScrollSource

object WheelScrollSource : ContentConsumptionTracker, ScrollSource {
    override fun currentTime(): Long = System.currentTimeMillis()
    override fun s2.d_2.calculateMouseWheelScroll(
        event: s2.m_2
    ): Long {
        val sum = event.a.fold(g2.c_2.b) { acc, change ->
            g2.c_2.h(acc, change.i)
        }
        return g2.c_2.i(-l0(64), sum)
    }
}
