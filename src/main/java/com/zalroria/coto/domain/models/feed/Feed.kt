/*
 * One page of feed rows, with page numbers and string cursors for the previous and next pages.
 */
package com.zalroria.coto.domain.models.feed

data class Feed(
    val currentPage: Int,
    val hasError: Boolean,
    val id: String,
    val nextPage: Int,
    val nextPageCursor: String,
    val prevPageCursor: String,
    val prevPage: Int,
    val rowList: List<Row>,
    val type: String
)
