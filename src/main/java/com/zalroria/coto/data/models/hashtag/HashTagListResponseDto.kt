/*
 * Holds one page of hashtags from a JSON response, with page numbers and cursors for reaching the
 * pages around it.
 */
package com.zalroria.coto.data.models.hashtag

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field is nullable; hashtags may be null rather than empty, so check it before iterating.
 */
data class HashTagListResponseDto(
    @JsonField("currentPage")
    val currentPage: Int?,
    @JsonField("nextPage")
    val nextPage: Int?,
    @JsonField("prevPage")
    val prevPage: Int?,
    @JsonField("nextPageCursor")
    val nextPageCursor: String?,
    @JsonField("prevPageCursor")
    val prevPageCursor: String?,
    @JsonField("totalPageCount")
    val totalPageCount: Int?,
    @JsonField("type")
    val type: String?,
    @JsonField("hashtags")
    val hashtags: List<HashTagDto>?
)
