/*
 * Feed request parameters; by default the ids and cursor are empty and the limit is 10.
 */
package com.zalroria.coto.domain.models.feed

data class FeedQueryParams(
    val communityId: String = "",
    val channelId: String = "",
    val limit: Int = 10,
    val pageCursor: String = "",
)
