/*
 * Domain result of submitting the OTP: a gender string and whether that gender was verified.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

data class SubmitAadharOtp(
    val gender: String,
    val isGenderVerified: Boolean
)
