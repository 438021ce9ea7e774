/*
 * Enumerates membership states such as joined or requested, each paired with a fixed lowercase
 * string value.
 */
package com.zalroria.coto.domain.models.community

enum class ParticipationStatus(val value: String) {
    JOINED("joined"),
    NOT_JOINED("notjoined"),
    REQUESTED("requested"),
    CREATED_JOINED("created_joined"),
    CREATED("created"),
    UNKNOWN("unknown")
}
