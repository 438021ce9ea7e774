/*
 * Formats a hands-free timer duration as whole seconds through a string resource; the locale is
 * ignored.
 */
package com.fenriro.sdk.cameraui.domain

import android.content.Context
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.data.DurationFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class HandsFreeTimerDurationFormatter(
    private val context: Context
) : DurationFormatter {
    override fun format(durationMs: Long, locale: Locale): String {
        // toSeconds truncates, so 2999 ms gives 2.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)

        return context.getString(R.string.hands_free_timer_duration_formater, seconds)
    }
}
