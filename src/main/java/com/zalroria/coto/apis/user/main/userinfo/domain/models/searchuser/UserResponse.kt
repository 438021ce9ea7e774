/*
 * Groups users for one displayed row, with its template, position, total size and a flag for
 * whether more exist.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser

import com.zalroria.coto.domain.models.user.User

data class UserResponse(

    val data: MutableList<User>,
    val hasMore: Boolean,
    val id: String,
    val position: Int,
    val renderTemplate: String,
    val rowName: String,
    val totalSize: Int,
    val type: String,
    val widgetDisplaySize: Int
)
