package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * Both tokens default to null, so either one may be missing independently.
 */
data class RefreshTokenDto(
    @b_2("accessToken")
    val accessToken: String? = null,
    @b_2("refreshToken")
    val refreshToken: String? = null,
)
