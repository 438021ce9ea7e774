/*
 * Wraps a single status value as plain text; no allowed values are enforced here.
 */
package com.zalroria.coto.apis.post.domain.models

data class PostStatusResponse(
    val status: String
)
