/*
 * Holds two boolean flags sent as a verification check request body.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models

data class CheckVerificationRequestBody(
    val isNewSession: Boolean,
    val updateRevalidationStatus: Boolean,
)
