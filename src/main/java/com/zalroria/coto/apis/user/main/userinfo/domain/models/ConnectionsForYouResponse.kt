/*
 * Carries one page of users along with page numbers, cursors for the previous and next pages, and
 * status and error fields.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

import com.zalroria.coto.domain.models.user.User

/**
 * Immutable data holder whose eleven fields are all required, since none has a default value.
 */
data class ConnectionsForYouResponse(
    val currentPage: Int,
    val hasError: Boolean,
    val id: String,
    val msg: String,
    val nextPage: Int,
    val nextPageCursor: String,
    val prevPage: Int,
    val prevPageCursor: String,
    val users: List<User>,
    val statusCode: Int,
    val type: String
)
