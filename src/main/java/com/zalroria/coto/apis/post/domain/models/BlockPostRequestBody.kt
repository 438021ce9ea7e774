/*
 * Wraps the id of a single post to block as a request body.
 */
package com.zalroria.coto.apis.post.domain.models

data class BlockPostRequestBody(
    val postId: String
)
