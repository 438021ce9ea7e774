/*
 * Formats a millisecond duration as minutes, two-digit seconds and tenths, with an hour field only
 * when hours are nonzero. The tenths are rounded to the nearest value, and any carry from that
 * rounding moves up through seconds, minutes and hours.
 */
package com.fenriro.android.sdk.ve.timeline.utils

import com.fenriro.sdk.core.data.DurationFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class TimelineDurationFormatter : DurationFormatter {

    override fun format(durationMs: Long, locale: Locale): String {
        // 950 ms gives 9.5, which rounds to 10.
        var millis: Long = (durationMs % 1000 / 100.0f).roundToLong()

        var hasMinute: Int = 0
        // A tenth that rounds to 10 becomes a carry of one second. For 59950 ms: tenths 0, seconds
        // 59+1=60, which wraps to 0 and carries one minute, giving "1:00.0".
        if (millis == 10L) {
            hasMinute = 1
            millis = 0
        }
        var seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60 + hasMinute
        var hasHour: Int = 0
        if (seconds >= 60) {
            hasHour = 1
            seconds %= 60
        }
        var minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60 + hasHour
        var hasDay: Int = 0
        // Minutes can only reach 60 through the carry from seconds.
        if (minutes == 60L) {
            hasDay = 1
            minutes %= 60
        }
        // The carry is added before wrapping at 24 hours.
        val hours = (TimeUnit.MILLISECONDS.toHours(durationMs) + hasDay) % 24
        val string = if (hours != 0L) {
            String.format(
                "%d:%02d:%02d.%d",
                hours,
                minutes,
                seconds,
                millis
            )
        } else {
            String.format("%d:%02d.%d", minutes, seconds, millis)
        }
        return string
    }
}
