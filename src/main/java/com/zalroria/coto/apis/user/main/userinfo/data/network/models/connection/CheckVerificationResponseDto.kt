/*
 * Gson reads whether facial revalidation is needed, leaving null when the response omits the key.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection

import com.google.gson.annotations.SerializedName as JsonName

data class CheckVerificationResponseDto(
    @field:JsonName(value = "isFacialRevalidationNeeded")
    val isFacialRevalidationNeeded: Boolean?
)
