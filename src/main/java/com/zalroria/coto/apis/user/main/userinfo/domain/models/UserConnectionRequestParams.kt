package com.zalroria.coto.apis.user.main.userinfo.domain.models

/**
 * parameters for requesting a page of a user's connections
 */

data class UserConnectionRequestParams(
    val userId: String,
    val communityId: String? = null,
    val pageCursor: String? = "",
    val connectionStatus: ConnectionStatus,
)
