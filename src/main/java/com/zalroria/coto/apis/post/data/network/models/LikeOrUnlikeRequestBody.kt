package com.zalroria.coto.apis.post.data.network.models

import g00.b_2

/**
 * Built without an argument, this body carries false.
 */
data class LikeOrUnlikeRequestBody(
    @b_2("do_like")
    val doLike: Boolean = false
)
