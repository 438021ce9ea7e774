/*
 * Gson-mapped response holding a nullable verification request ID, read from key
 * "verificationRequestId".
 */
package com.zalroria.coto.apis.veldevio.main.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class GenerateAadharOtpDto(
    @JsonKey("verificationRequestId") val verificationRequestId: String?
)
