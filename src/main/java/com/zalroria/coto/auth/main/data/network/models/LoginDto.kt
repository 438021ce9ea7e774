package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * Every field is nullable, so a null isUserExist is distinct from false.
 */
data class LoginDto(
    @b_2("accessToken")
    val accessToken: String?,
    @b_2("isUserExist")
    val isUserExist: Boolean?,
    @b_2("refreshToken")
    val refreshToken: String?,
    @b_2("id")
    val id: String?,
    @b_2("type")
    val type: String?,
)
