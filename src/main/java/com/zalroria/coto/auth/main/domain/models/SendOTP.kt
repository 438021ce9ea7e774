package com.zalroria.coto.auth.main.domain.models

/**
 * Reply of an OTP request.
 */
data class SendOTP(
    val code: Int,
    val message: String,
    val otp: String,
)
