/*
 * Wraps the non-null id of the user to be blocked.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

data class BlockUserRequestParams(
    val blockUserId: String
)
