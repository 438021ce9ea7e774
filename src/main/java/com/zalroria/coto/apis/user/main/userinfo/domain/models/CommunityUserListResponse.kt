/*
 * Non-null domain page of users and communities with page numbers, two-way cursors and total page
 * count.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

data class CommunityUserListResponse(
    val currentPage: Int,
    val nextPage: Int,
    val nextPageCursor: String,
    val prevPage: Int,
    val prevPageCursor: String,
    val totalPageCount: Int,
    val type: String,
    val usersAndCommunities: List<UsersAndCommunityResponse>
)
