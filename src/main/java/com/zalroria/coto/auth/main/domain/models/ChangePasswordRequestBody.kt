package com.zalroria.coto.auth.main.domain.models

/**
 * Body of the change-password request.
 */
data class ChangePasswordRequestBody(
    val currentPassword: String,
    val newPassword: String,
)
