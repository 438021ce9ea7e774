/*
 * Formats a millisecond duration as minutes, two-digit seconds and one digit of tenths. An hour
 * field is added in front only when the hour count is nonzero.
 */
package com.fenriro.android.sdk.ve.timeline.utils

import com.fenriro.sdk.core.data.DurationFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

class MusicTrimmerDurationFormatter : DurationFormatter {

    override fun format(durationMs: Long, locale: Locale): String {
        // Hours wrap at 24, so 25 hours shows as 1 hour.
        val hours = TimeUnit.MILLISECONDS.toHours(durationMs) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60
        // Tenths are truncated, not rounded: 1599 ms gives 5, so the result is "0:01.5".
        val millis = durationMs % 1000 / 100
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
