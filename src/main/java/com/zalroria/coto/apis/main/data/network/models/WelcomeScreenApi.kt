package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Both fields are nullable, so users must handle a missing image URL or visibility.
 */
data class WelcomeScreenApi(
    @b_2("image_url")
    val imageUrl: String?,
    @b_2("visibility")
    val visibility: Boolean?
)
