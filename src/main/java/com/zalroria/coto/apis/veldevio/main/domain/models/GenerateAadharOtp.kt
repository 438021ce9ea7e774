/*
 * Domain form of the OTP generation result, holding a non-null verification request ID.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

data class GenerateAadharOtp(
    val verificationRequestId: String
)
