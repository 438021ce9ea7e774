package com.zalroria.coto.domain.errors

import g00.b_2

/**
 * Errors can nest through the errors list; culprit is read from "property".
 */
data class APIError(
    @b_2("code")
    val code: String?,
    @b_2("errors")
    val errors: List<APIError>?,
    @b_2("message")
    val message: String?,
    @b_2("property")
    val culprit: String?,
    @b_2("type")
    val type: String?
)
