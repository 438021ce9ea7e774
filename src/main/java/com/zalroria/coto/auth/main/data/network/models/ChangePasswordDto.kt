/*
 * Gson model of a change-password response with a nullable string code and message.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ChangePasswordDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
)
