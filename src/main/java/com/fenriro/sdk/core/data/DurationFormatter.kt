package com.fenriro.sdk.core.data

import java.util.Locale

/**
 * Turns a duration in milliseconds into the text shown on timelines and timers.
 */
interface DurationFormatter {
    fun format(durationMs: Long, locale: Locale = Locale.getDefault()): String
}
