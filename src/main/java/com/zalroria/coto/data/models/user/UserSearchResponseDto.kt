package com.zalroria.coto.data.models.user

import g00.b_2

/**
 * All fields are nullable, so a response missing paging data, the user list or the status still
 * deserializes; callers must null-check each.
 */
data class UserSearchResponseDto(
    @b_2("createdAt")
    val createdAt: Long?,
    @b_2("currentPage")
    val currentPage: Int?,
    @b_2("hasError")
    val hasError: Boolean?,
    @b_2("id")
    val id: String?,
    @b_2("msg")
    val msg: String?,
    @b_2("nextPage")
    val nextPage: Int?,
    @b_2("nextPageCursor")
    val nextPageCursor: String?,
    @b_2("prevPage")
    val prevPage: Int?,
    @b_2("response")
    val response: List<UserResponseDto>?,
    @b_2("statusCode")
    val statusCode: Int?,
    @b_2("type")
    val type: String?,
    @b_2("userId")
    val userId: String?
)
