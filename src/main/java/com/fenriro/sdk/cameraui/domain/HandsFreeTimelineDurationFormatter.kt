/*
 * Formats a timeline duration as whole seconds plus tenths through a string resource; the locale
 * is ignored.
 */
package com.fenriro.sdk.cameraui.domain

import android.content.Context
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.data.DurationFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class HandsFreeTimelineDurationFormatter(
    private val context: Context
) : DurationFormatter {
    override fun format(durationMs: Long, locale: Locale): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        val millis = durationMs % 1000

        // For 12345 ms, seconds is 12 and millis is 345, so 12 and 3 are passed to the resource.
        return context.getString(R.string.hands_free_timeline_duration_formater, seconds, millis / 100)
    }
}
