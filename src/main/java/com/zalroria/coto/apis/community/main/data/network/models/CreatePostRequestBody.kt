/*
 * Collects the values sent when creating a post, with every field defaulting to an empty string or
 * list.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.domain.models.post.Embed

data class CreatePostRequestBody (
    val title: String = "",
    val description: String = "",
    val textReadable: String = "",
    val kind: String = "",
    val channelId: String = "",
    val assetIds:List<String> = emptyList(),
    val embeds: List<Embed> = emptyList()
)
