/*
 * Wraps a list of coach cards in one response object.
 */
package com.zalroria.coto.apis.briritra.domain.models

data class CoachCardResponse(
    val coachCards: List<CoachCard>,
)
