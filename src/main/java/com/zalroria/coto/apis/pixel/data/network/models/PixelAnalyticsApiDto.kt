package com.zalroria.coto.apis.pixel.data.network.models

import g00.b_2

/**
 * The event may be null here, while PixelAnalyticsResponse requires a non-null event, so any
 * mapping between them must decide what null becomes.
 */
data class PixelAnalyticsApiDto(

    @b_2("event")
    val event: String?

)
