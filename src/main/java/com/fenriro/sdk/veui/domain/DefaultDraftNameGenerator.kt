/*
 * Names a draft by formatting its creation time as day, abbreviated month and year, adding the
 * same-day index in parentheses when it exceeds 1.
 */
package com.fenriro.sdk.veui.domain

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DefaultDraftNameGenerator : DraftNameGenerator {

    /**
     * The locale is read once here, so this instance ignores later changes to the default locale.
     */
    private val dateFormatter = SimpleDateFormat(
        DATE_FORMAT_PATTERN,
        Locale.getDefault()
    )

    override fun provide(sameDayIndex: Int, creationTimestampMs: Long): String {
        val date = Date(creationTimestampMs)
        return dateFormatter.format(date)
            .let { name ->
                if (sameDayIndex > 1) {
                    "$name($sameDayIndex)"
                } else {
                    name
                }
            }
    }

    companion object {
        private const val DATE_FORMAT_PATTERN = "dd MMM yyyy"
    }
}
