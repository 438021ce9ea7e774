package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Reply of the email check with authentication; both flags are nullable.
 */
data class ValidateEmailWithAuthDto(
    @SerializedName("isUserExist")
    val isUserExist: Boolean?,
    @SerializedName("isEmailVerified")
    val isEmailVerified: Boolean?,
)
