/*
 * Holds one page of users with page numbers and string cursors for requesting the next or previous
 * page.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

import com.zalroria.coto.domain.models.user.User

data class UserListResponse(

    val currentPage: Int,
    val nextPage: Int,
    val prevPage: Int,
    val nextPageCursor: String,
    val prevPageCursor: String,
    val totalPageCount: Int,
    val type: String,
    val users: MutableList<User>
)
