/*
 * Request body that pairs a user name with a non-null description.
 */
package com.zalroria.coto.apis.user.main.username.data.network.models

data class SendUserNameRequestBody(
    val userName: String,
    val description: String
)
