/*
 * Gson model pairing a model name with a score that is kept as a string.
 */
package com.zalroria.coto.data.models.feed

import com.google.gson.annotations.SerializedName as JsonName

data class AlgoDto(
    @JsonName("model")
    val model: String?,
    @JsonName("score")
    val score: String?
)
