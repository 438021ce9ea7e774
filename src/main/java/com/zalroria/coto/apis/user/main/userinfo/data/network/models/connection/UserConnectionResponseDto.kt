/*
 * Gson reads a single success flag from a connection response, null if absent.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection

import com.google.gson.annotations.SerializedName as JsonName

data class UserConnectionResponseDto(
    @field:JsonName(value = "success")
    val success: Boolean?,
)
