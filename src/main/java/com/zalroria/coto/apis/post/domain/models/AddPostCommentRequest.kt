/*
 * Holds a new comment's description, its readable text and any embeds, with the embed list empty
 * when none are given.
 */
package com.zalroria.coto.apis.post.domain.models

import com.zalroria.coto.domain.models.post.Embed

data class AddPostCommentRequest(
    val description: String,
    val textReadable: String,
    val embeds: List<Embed> = emptyList()
)
