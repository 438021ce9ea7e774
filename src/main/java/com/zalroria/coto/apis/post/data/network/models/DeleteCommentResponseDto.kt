package com.zalroria.coto.apis.post.data.network.models

import g00.b_2

/**
 * Both fields default to null, so a no-argument instance is valid and absent values stay null.
 */
data class DeleteCommentResponseDto(

    @b_2("status")
    val status: String? = null,

    @b_2("message")
    val message: String? = null

)
