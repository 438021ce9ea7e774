/*
 * Holds the status and message strings returned after a comment is deleted.
 */
package com.zalroria.coto.apis.post.domain.models

data class DeleteCommentResponse(
    val status: String,
    val message: String
)
