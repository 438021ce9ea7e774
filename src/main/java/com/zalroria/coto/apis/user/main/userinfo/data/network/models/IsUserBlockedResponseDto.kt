/*
 * Gson maps the isBlocked JSON key to a nullable flag, which stays null when the key is absent.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models

import com.google.gson.annotations.SerializedName as JsonName

data class IsUserBlockedResponseDto(
    @field:JsonName(value = "isBlocked")
    val isBlocked: Boolean?,
)
