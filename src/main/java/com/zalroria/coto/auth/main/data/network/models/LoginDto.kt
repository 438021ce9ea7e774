/*
 * Gson model of a login response holding nullable access and refresh tokens, user id, type and an
 * isUserExist flag, each null when its key is absent.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class LoginDto(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("isUserExist")
    val isUserExist: Boolean?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
)
