/*
 * One page of a community's content moderation entries, with both numbered and cursor paging;
 * every field is nullable.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class PaginatedContentModeration(
    val type: String?,
    val currentPage: Int?,
    val prevPage: Int?,
    val nextPage: Int?,
    val nextPageCursor: String?,
    val prevPageCursor: String?,
    val totalPageCount: Int?,
    val communityId: String?,
    val communityName: String?,
    val moderationList: List<ContentModeration>?
)
