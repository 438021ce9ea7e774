/*
 * Gson model of one page of a paged feed reply, holding the ResponseDto list plus status, message
 * and error fields. Paging comes both as next and previous page numbers and as cursor strings, and
 * any missing key decodes to null.
 */
package com.zalroria.coto.data.models.feed

import com.google.gson.annotations.SerializedName as JsonName

data class FeedDto(
    @JsonName("createdAt")
    val createdAt: Long?,
    @JsonName("currentPage")
    val currentPage: Int?,
    @JsonName("hasError")
    val hasError: Boolean?,
    @JsonName("id")
    val id: String?,
    @JsonName("msg")
    val msg: String?,
    @JsonName("nextPage")
    val nextPage: Int?,
    @JsonName("nextPageCursor")
    val nextPageCursor: String?,
    @JsonName("prevPageCursor")
    val prevPageCursor: String?,
    @JsonName("prevPage")
    val prevPage: Int?,
    @JsonName("response")
    val response: List<ResponseDto>?,
    @JsonName("statusCode")
    val statusCode: Int?,
    @JsonName("type")
    val type: String?,
    @JsonName("userId")
    val userId: String?
)
