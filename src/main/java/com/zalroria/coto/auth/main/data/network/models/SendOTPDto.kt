package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * Here code is Int, unlike ChangePasswordDto, and otp defaults to null.
 */
data class SendOTPDto(
    @b_2("code")
    val code: Int? = null,
    @b_2("message")
    val message: String? = null,
    @b_2("otp")
    val otp: String? = null,
)
