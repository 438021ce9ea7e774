package com.zalroria.coto.common.presentation.widgets.melmelor.models

import java.util.NoSuchElementException

/**
 * Each entry's value is the exact status string that from() matches against.
 */
enum class ConnectionTypeFromStatus(val value: String) {
    CONNECTED("connected"),
    PENDING("pending"),
    NOT_CONNECTED("not-connected"),
    REQUESTED("requested"),
    OWNER(""),
    UNKNOWN("unknown");

    companion object {
        /**
         * Returns the [ConnectionTypeFromStatus] associated with the given [value].
         *
         * @param value The string value.
         * @return The corresponding [ConnectionTypeFromStatus].
         * @throws NoSuchElementException If no [ConnectionTypeFromStatus] is found for the given [value].
         */
        fun from(value: String): ConnectionTypeFromStatus {
            // Matching is exact and case-sensitive. A string that matches no entry throws instead
            // of falling back to UNKNOWN.
            return values().firstOrNull { it.value == value }
                ?: throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
