/*
 * Wraps search results as a list of UserResponse rows with paging numbers, a cursor, and status
 * and error fields.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser

data class UserSearchResponse(

    val createdAt: Long,
    val currentPage: Int,
    val hasError: Boolean,
    val id: String,
    val msg :String,
    val nextPage: Int,
    val nextPageCursor: String,
    val prevPage: Int,
    val userResponse: MutableList<UserResponse>,
    val statusCode: Int,
    val type: String,
    val userId: String
)
