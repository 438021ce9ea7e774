package com.zalroria.coto.auth.main.domain.models

/**
 * Whether an email belongs to an account, and whether it has been verified.
 */
data class ValidateEmailWithAuth(
    val isUserExist: Boolean,
    val isEmailVerified: Boolean,
)
