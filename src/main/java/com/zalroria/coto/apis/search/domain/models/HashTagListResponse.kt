/*
 * One page of hashtag results, with page numbers, cursors for the neighbouring pages, the total
 * page count and the hashtags.
 */
package com.zalroria.coto.apis.search.domain.models

data class HashTagListResponse(
    val currentPage: Int,
    val nextPage: Int,
    val prevPage: Int,
    val nextPageCursor: String,
    val prevPageCursor: String,
    val totalPageCount: Int,
    val type: String,
    val hashtags: List<HashTag>
)
