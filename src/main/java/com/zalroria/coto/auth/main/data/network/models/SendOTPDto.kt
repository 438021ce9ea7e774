/*
 * Gson model of an OTP send response; code is an Int here, unlike the string code in
 * ChangePasswordDto, and every field defaults to null.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class SendOTPDto(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("otp")
    val otp: String? = null,
)
