/*
 * Domain form of card texts, holding one non-null texts string.
 */
package com.zalroria.coto.apis.briritra.domain.models

data class CoachCardTexts(
    val texts: String,
)
