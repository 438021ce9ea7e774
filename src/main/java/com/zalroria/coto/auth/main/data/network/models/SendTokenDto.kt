/*
 * Gson model holding one nullable token, null when the key is absent.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class SendTokenDto(
    @SerializedName("token")
    val token: String? = null,
)
