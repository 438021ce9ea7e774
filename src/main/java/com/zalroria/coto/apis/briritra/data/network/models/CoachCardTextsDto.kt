/*
 * Gson-mapped form of card texts, where texts may be null.
 */
package com.zalroria.coto.apis.briritra.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class CoachCardTextsDto(
    @JsonKey("texts")
    val texts: String?,
)
