/*
 * Carries the fields for creating a post in a community; every property defaults to an empty
 * string or an empty list.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.post.Embed

data class CreatePostRequestParams(
    val communityId: String = "",
    val title: String = "",
    val description: String = "",
    val textReadable: String = "",
    val kind: String = "",
    val channelId: String = "",
    val assetIds: List<String> = listOf(),
    val embeds: List<Embed> = listOf(),
)
