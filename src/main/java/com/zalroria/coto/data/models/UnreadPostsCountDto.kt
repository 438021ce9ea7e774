/*
 * Gson model holding a nullable total count of unread posts.
 */
package com.zalroria.coto.data.models

import com.google.gson.annotations.SerializedName

data class UnreadPostsCountDto(
    @SerializedName("totalUnreadPostsCount")
    val totalUnreadPostsCount: Int?,
)
