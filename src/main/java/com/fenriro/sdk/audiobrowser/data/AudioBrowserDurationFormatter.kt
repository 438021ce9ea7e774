/*
 * Formats a millisecond duration as an "mm:ss" or "hh:mm:ss" clock string for a given locale.
 */
package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.core.data.DurationFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class AudioBrowserDurationFormatter : DurationFormatter {

    override fun format(durationMs: Long, locale: Locale): String =
        TimeUnit.MILLISECONDS.run {
            // Hours wrap at 24, so 90,061,000 ms (one day, 1 h, 1 m, 1 s) prints "01:01:01".
            val hours = toHours(durationMs) % 24
            val minutes = toMinutes(durationMs) % 60
            val seconds = toSeconds(durationMs) % 60

            // When hours are zero, 65,000 ms prints "01:05"; exactly 24 h also prints "00:00".
            if (hours != 0L) {
                String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(locale, "%02d:%02d", minutes, seconds)
            }
        }

}
