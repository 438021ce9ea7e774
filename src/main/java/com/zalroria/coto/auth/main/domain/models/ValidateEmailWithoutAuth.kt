package com.zalroria.coto.auth.main.domain.models

/**
 * Whether an email belongs to an account.
 */
data class ValidateEmailWithoutAuth(
    val isUserExist: Boolean,
)
