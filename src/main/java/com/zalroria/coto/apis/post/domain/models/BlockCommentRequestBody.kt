/*
 * Wraps the id of a single comment to block as a request body.
 */
package com.zalroria.coto.apis.post.domain.models

data class BlockCommentRequestBody(
    val commentId: String
)
