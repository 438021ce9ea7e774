package com.zalroria.coto.auth.main.data.network.models

/**
 * Body of the email one-time code check.
 */
data class VerifyEmailOtpRequestBody(
    val email: String,
    val otp: String,
)
