/*
 * Domain OTP submission input whose two fields default to empty strings rather than null.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

data class SubmitOtpRequest(
    val verificationRequestId: String = "",
    val otp: String = "")
