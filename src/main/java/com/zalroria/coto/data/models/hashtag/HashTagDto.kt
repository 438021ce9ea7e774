/*
 * Holds one hashtag entry as Gson reads it; every field may be null.
 */
package com.zalroria.coto.data.models.hashtag

import com.google.gson.annotations.SerializedName as JsonField

data class HashTagDto(
    @JsonField("id")
    val id: String?,
    @JsonField("type")
    val type: String?,
    @JsonField("tag")
    val tag: String?
)
