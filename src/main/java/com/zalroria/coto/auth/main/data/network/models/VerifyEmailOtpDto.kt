package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Reply of the email one-time code check; a null isOtpValid counts as invalid.
 */
data class VerifyEmailOtpDto(
    @SerializedName("isOtpValid")
    val isOtpValid: Boolean?,
)
