package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * Here code is a String, unlike SendOTPDto, where code is Int.
 */
data class ChangePasswordDto(
    @b_2("code")
    val code: String?,
    @b_2("message")
    val message: String?,
)
