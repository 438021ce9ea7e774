/*
 * Enumerates joining modes, each paired with a fixed string value.
 */
package com.zalroria.coto.domain.models.community

enum class JoiningTypeKind(val value: String) {
    OPEN("Open"),
    CLOSED("Closed"),
    PAID("Paid"),
    UNKNOWN("unknown")
}
