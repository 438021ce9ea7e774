package com.zalroria.coto.apis.user.main.userinfo.domain.models

import com.zalroria.coto.domain.models.user.User

/**
 *  Data class representing a paged list of user connections
 */

data class UserConnectionListResponse(
    val id: String,
    val type: String,
    val totalPageCount: Int,
    val currentPage: Int,
    val prevPage: Int,
    val nextPage: Int,
    val prevPageCursor: String,
    val nextPageCursor: String,
    val connections: List<User>,
    val connectedCount: Int,
    val receivedCount: Int,
    val sentCount: Int,
)
