/*
 * Holds post-creation settings that Gson maps from JSON: allowed types, plus image, video and
 * Giphy token sections.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so readers must handle any section being absent.
 */
data class CreatePostConfigApi(
    @SerializedName("allowedTypes")
    val allowedTypes: List<String>?,
    @SerializedName("image")
    val image: ImageApi?,
    @SerializedName("video")
    val video: VideoApi?,
    @SerializedName("giphyToken")
    val giphyToken: GiphyTokenApi?
)
