package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * token defaults to null, so SendTokenDto() is valid without a token.
 */
data class SendTokenDto(
    @b_2("token")
    val token: String? = null,
)
