package com.fenriro.sdk.core.data

import java.util.Locale

class DefaultDurationFormatter : DurationFormatter {
    override fun format(durationMs: Long, locale: Locale): String {
        val totalSeconds = durationMs / 1000 + if (durationMs % 1000L >= 500L) 1L else 0L
        val secondsInMinute = 60L
        val totalMinutes = totalSeconds / secondsInMinute
        // Hours are taken modulo 24 and shown only when non-zero, e.g. 3_723_000 ms gives
        // "1:02:03".
        val hours = totalMinutes / secondsInMinute % 24
        val minutes = totalMinutes % secondsInMinute
        // seconds within the minute, already rounded up above when the remaining milliseconds
        // reach half a second: 61_500 ms gives "1:02" and 59_600 ms gives "1:00".
        val seconds = totalSeconds % secondsInMinute
        return if (hours != 0L) {
            "%d:%02d:%02d".format(locale, hours, minutes, seconds)
        } else {
            "%d:%02d".format(locale, minutes, seconds)
        }
    }
}
