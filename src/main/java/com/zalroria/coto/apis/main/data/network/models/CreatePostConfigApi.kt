package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Every field may be null, so a null allowedTypes list is distinct from an empty one.
 */
data class CreatePostConfigApi(
    @b_2("allowedTypes")
    val allowedTypes: List<String>?,
    @b_2("image")
    val image: ImageApi?,
    @b_2("video")
    val video: VideoApi?,
    @b_2("giphyToken")
    val giphyToken: GiphyTokenApi?
)
