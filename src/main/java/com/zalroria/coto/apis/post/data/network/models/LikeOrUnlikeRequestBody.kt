/*
 * Sends one do_like flag, which defaults to false when built without an argument.
 */
package com.zalroria.coto.apis.post.data.network.models

import com.google.gson.annotations.SerializedName

data class LikeOrUnlikeRequestBody(
    @SerializedName("do_like")
    val doLike: Boolean = false
)
