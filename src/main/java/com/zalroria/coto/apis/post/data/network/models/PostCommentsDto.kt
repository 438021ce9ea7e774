package com.zalroria.coto.apis.post.data.network.models

import com.zalroria.coto.data.models.post.CommentDto

import g00.b_2

/**
 * Every field is nullable, so absent paging values and cursors arrive as null and callers must
 * handle them. The property previousPageCursor differs from its annotation string
 * "prevPageCursor".
 */
data class PostCommentsDto(
    @b_2("comments")
    val comments: List<CommentDto>?,
    @b_2("hasError")
    val hasError: Boolean?,
    @b_2("id")
    val id: String?,
    @b_2("msg")
    val msg: String?,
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
    val nextPageCursor: String?
)
