package com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations

import com.zalroria.coto.data.models.user.UserDataDto
import g00.b_2

/**
 * Every field is nullable, so any may be null. The user list is tagged "response", not its own
 * property name like the other fields.
 */
data class ConnectionsForYouResponseDto(
    @b_2("climit")
    val climit: Int?,
    @b_2("createdAt")
    val createdAt: Int?,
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
    @b_2("prevPageCursor")
    val prevPageCursor: String?,
    @b_2("response")
    val connectionForYouUserObjectDtoList: List<UserDataDto>?,
    @b_2("statusCode")
    val statusCode: Int?,
    @b_2("type")
    val type: String?,
    @b_2("userId")
    val userId: String?
)
