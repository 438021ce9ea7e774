package com.fenriro.sdk.core.data

import java.util.Locale

import kotlin.math.ceil

class DefaultDurationFormatter : DurationFormatter {
    override fun format(durationMs: Long, locale: Locale): String {
        val totalSeconds = durationMs / 1000
        val secondsInMinute = 60L
        val totalMinutes = totalSeconds / secondsInMinute
        // Hours are taken modulo 24 and shown only when non-zero, e.g. 3_723_000 ms gives
        // "1:02:03".
        val hours = totalMinutes / secondsInMinute % 24
        val minutes = totalMinutes % secondsInMinute
        val remainderMs = durationMs % 1000L
        // For example, 61_500 ms gives 1.5 here, which is rounded up to 2, producing "1:02".
        val fractionalSeconds = durationMs / 1000.0F % 60.0F
        // round up when the remaining milliseconds reach half a second
        val seconds = (if (remainderMs >= 500L) ceil(fractionalSeconds) else fractionalSeconds).toLong()
        return if (hours != 0L) {
            "%d:%02d:%02d".format(locale, hours, minutes, seconds)
        } else {
            "%d:%02d".format(locale, minutes, seconds)
        }
    }
}
