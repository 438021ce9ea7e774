package com.zalroria.coto.auth.main.data.network.models

import g00.b_2

/**
 * isUserExist is nullable with no default; null differs from false.
 */
data class ValidateEmailDto(
    @b_2("isUserExist")
    val isUserExist: Boolean?,
)
