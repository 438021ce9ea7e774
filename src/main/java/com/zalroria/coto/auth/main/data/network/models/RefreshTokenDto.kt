/*
 * Gson model of a token refresh response; both tokens default to null, so an empty object leaves
 * them null.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class RefreshTokenDto(
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null,
)
