package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Holds only the Android token; it may be null and needs a fallback.
 */
data class GiphyTokenApi(
    @b_2("android")  val androidToken: String?
)
