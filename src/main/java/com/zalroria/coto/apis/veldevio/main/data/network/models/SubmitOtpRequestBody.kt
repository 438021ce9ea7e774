/*
 * Request body pairing a verification request ID with an OTP; both default to null, so either may
 * be left out when constructing it.
 */
package com.zalroria.coto.apis.veldevio.main.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class SubmitOtpRequestBody(
    @JsonKey("verificationRequestId") val verificationRequestId: String? = null,
    @JsonKey("otp") val otp: String? = null
)
