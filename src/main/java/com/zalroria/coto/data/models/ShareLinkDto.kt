package com.zalroria.coto.data.models

import g00.b_2

/**
 * url is tagged "referralLinkUrl", not its property name; both fields may be null.
 */
data class ShareLinkDto(
    @b_2("referralLinkUrl")
    val url: String?,
    @b_2("message")
    val message: String?,
)
