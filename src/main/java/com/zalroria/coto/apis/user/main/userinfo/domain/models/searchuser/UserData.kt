/*
 * Wraps one User with an id and a type string.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser

import com.zalroria.coto.domain.models.user.User

data class UserData(

    val id: String,
    val type: String,
    val user: User
)
