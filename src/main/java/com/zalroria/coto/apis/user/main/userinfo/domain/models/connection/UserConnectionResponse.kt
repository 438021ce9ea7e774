/*
 * Wraps a single Boolean success flag and no other data.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models.connection

data class UserConnectionResponse(
    val success: Boolean
)
