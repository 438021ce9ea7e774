package com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection

import serialization.JsonName

/**
 * success is nullable, so a null must be handled separately from false.
 */
data class UserConnectionResponseDto(
    @field:JsonName(value = "success")
    val success: Boolean?,
)
