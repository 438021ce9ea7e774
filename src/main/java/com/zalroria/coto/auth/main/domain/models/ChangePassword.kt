package com.zalroria.coto.auth.main.domain.models

/**
 * Reply of a password change.
 */
data class ChangePassword(
    val code: String,
    val message: String,
)
