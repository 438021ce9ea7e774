/*
 * Holds one page of the users who liked a post, as parsed by Gson from JSON, along with page
 * numbers, cursors and the total like count.
 */
package com.zalroria.coto.data.models.likesofpost

import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its field null, so callers must handle absent cursors, counts
 * and user lists.
 */
data class LikesOfPostDto(
    @SerializedName("prevPageCursor")
    val prevPageCursor: String? = null,
    @SerializedName("nextPage")
    val nextPage: Int? = null,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String? = null,
    @SerializedName("totalPageCount")
    val totalPageCount: Int? = null,
    @SerializedName("prevPage")
    val prevPage: Int? = null,
    @SerializedName("likeCount")
    val likeCount: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("currentPage")
    val currentPage: Int? = null,
    @SerializedName("users")
    val users: List<UserDto>? = null
)
