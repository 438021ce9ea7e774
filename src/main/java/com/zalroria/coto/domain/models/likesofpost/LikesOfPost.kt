/*
 * Carries one page of a paged user list, with the users, a like count, page numbers and cursors
 * for both directions.
 */
package com.zalroria.coto.domain.models.likesofpost

import com.zalroria.coto.domain.models.user.User

data class LikesOfPost(
    val prevPageCursor: String,
    val nextPage: Int,
    val nextPageCursor: String,
    val totalPageCount: Int,
    val prevPage: Int,
    val likeCount: Int,
    val type: String,
    val currentPage: Int,
    val users: List<User>
)
