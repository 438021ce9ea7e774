package com.zalroria.coto.data.models

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.data.models.user.UserDto
import g00.b_2

/**
 * Every field is nullable, so callers must handle null for each. Page numbers and cursors are
 * separate fields; previousPageCursor is tagged "prevPageCursor", not its property name.
 */
data class PaginatedContentListDto(
    @b_2("categories")
    val categories: List<CategoryDto>?,
    @b_2("communities")
    val communities: List<CommunityDto>?,
    @b_2("communityId")
    val communityId: String?,
    @b_2("members")
    val members: List<UserDto>?,
    @b_2("type")
    val type: String?,
    @b_2("totalPageCount")
    val totalPageCount: Int?,
    @b_2("currentPage")
    val currentPage: Int?,
    @b_2("prevPage")
    val prevPage: Int?,
    @b_2("nextPage")
    val nextPage: Int?,
    @b_2("prevPageCursor")
    val previousPageCursor: String?,
    @b_2("nextPageCursor")
    val nextPageCursor: String?,
    @b_2("totalCreatedCount")
    val totalCreatedCount: Int?,
    @b_2("totalJoinedCount")
    val totalJoinedCount: Int?,
)
