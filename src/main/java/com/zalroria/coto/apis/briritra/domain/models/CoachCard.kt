package com.zalroria.coto.apis.briritra.domain.models

/**
 * The domain form of CoachCardDto, where no field can be null.
 */
data class CoachCard(
    val type: String,
    val id: String,
    val name: String,
    val imageUrl: String,
    val texts: List<CoachCardTexts>,
)
