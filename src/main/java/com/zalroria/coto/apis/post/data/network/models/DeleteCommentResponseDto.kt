/*
 * Reads status and message from JSON, and each is null if its key is missing.
 */
package com.zalroria.coto.apis.post.data.network.models

import com.google.gson.annotations.SerializedName

data class DeleteCommentResponseDto(

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("message")
    val message: String? = null

)
