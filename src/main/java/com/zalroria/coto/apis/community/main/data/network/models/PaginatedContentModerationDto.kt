package com.zalroria.coto.apis.community.main.data.network.models

import g00.b_2

/**
 * Every field is nullable, so callers must handle null page numbers, null cursors and a null
 * moderationList, not just an empty list.
 */
data class PaginatedContentModerationDto(
    @field:b_2("type") val type: String?,
    @field:b_2("currentPage") val currentPage: Int?,
    @field:b_2("prevPage") val prevPage: Int?,
    @field:b_2("nextPage") val nextPage: Int?,
    @field:b_2("nextPageCursor") val nextPageCursor: String?,
    @field:b_2("prevPageCursor") val prevPageCursor: String?,
    @field:b_2("totalPageCount") val totalPageCount: Int?,
    @field:b_2("communityId") val communityId: String?,
    @field:b_2("communityName") val communityName: String?,
    @field:b_2("moderationList") val moderationList: List<ContentModerationDto>?
)
