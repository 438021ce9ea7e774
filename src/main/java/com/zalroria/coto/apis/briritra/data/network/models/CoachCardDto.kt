/*
 * Network model of a card read from JSON; every field is nullable, so a key missing from the reply
 * leaves its field null.
 */
package com.zalroria.coto.apis.briritra.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class CoachCardDto(
    @JsonKey("type")
    val type: String?,
    @JsonKey("id")
    val id: String?,
    @JsonKey("name")
    val name: String?,
    @JsonKey("imageUrl")
    val imageUrl: String?,
    @JsonKey("texts")
    val texts: List<CoachCardTextsDto>?,
)
