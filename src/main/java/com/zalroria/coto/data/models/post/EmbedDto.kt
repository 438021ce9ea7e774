/*
 * Describes one embed within a comment's text, parsed by Gson.
 */
package com.zalroria.coto.data.models.post

import com.google.gson.annotations.SerializedName

/**
 * Gson fills title from the "title" key or its alternate "name".
 */
data class EmbedDto(
    @SerializedName("location")
    val location: Int?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName(value = "title", alternate = ["name"])
    val title: String?,
    @SerializedName("id")
    val id: String?
)
