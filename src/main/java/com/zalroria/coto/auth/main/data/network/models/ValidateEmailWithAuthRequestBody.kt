package com.zalroria.coto.auth.main.data.network.models

/**
 * Body of the email check that also reports whether the email is verified.
 */
data class ValidateEmailWithAuthRequestBody(
    val email: String,
    val context: String,
    val clientVersion: String,
)
