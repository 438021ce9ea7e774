package com.zalroria.coto.auth.main.domain.models

/**
 * A signed-in account: its tokens and id, and whether it existed before this login.
 */
data class Login(
    val isUserExist: Boolean,
    val accessToken: String,
    val refreshToken: String,
    val id: String,
)
