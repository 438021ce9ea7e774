/*
 * Holds one page of category, community and member lists together with page numbers, cursors, and
 * created and joined totals.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.user.User

/**
 * Every field is non-null, so even an empty page must supply each list, cursor and count.
 */
data class PaginatedContentResponse(
    val categories: List<Category>,
    val communities: List<Community>,
    val communityId: String,
    val members: List<User>,
    val type: String,
    val totalPageCount: Int,
    val currentPage: Int,
    val prevPage: Int,
    val nextPage: Int,
    val prevPageCursor: String,
    val nextPageCursor: String,
    val totalCreatedCount: Int,
    val totalJoinedCount: Int
)
