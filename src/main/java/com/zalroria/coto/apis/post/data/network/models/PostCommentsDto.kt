/*
 * Maps one page of a post's comments from JSON, with an error flag, a message, and page numbers
 * and cursors for moving between pages.
 */
package com.zalroria.coto.apis.post.data.network.models

import com.zalroria.coto.data.models.post.CommentDto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so absent keys arrive as null, and previousPageCursor reads the JSON
 * key prevPageCursor.
 */
data class PostCommentsDto(
    @SerializedName("comments")
    val comments: List<CommentDto>?,
    @SerializedName("hasError")
    val hasError: Boolean?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("totalPageCount")
    val totalPageCount: Int?,
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("prevPage")
    val prevPage: Int?,
    @SerializedName("nextPage")
    val nextPage: Int?,
    @SerializedName("prevPageCursor")
    val previousPageCursor: String?,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String?
)
