/*
 * Pairs each connection state with the string value that from() matches against.
 */
package com.zalroria.coto.domain.models.user

enum class ConnectionType(
    val value: String,
) {
    CONNECTED(value = "connected"),
    PENDING(value = "pending"),
    NOT_CONNECTED(value = "not-connected"),
    REQUESTED(value = "requested"),
    OWNER(value = ""),
    UNKNOWN(value = "unknown");

    companion object {
        /**
         * Needs an exact, case-sensitive match and throws NoSuchElementException when no constant
         * matches.
         */
        fun from(value: String): ConnectionType =
            ConnectionType.values().first { it.value == value }
    }
}
