/*
 * Holds one event string, non-nullable unlike the field in PixelAnalyticsApiDto.
 */
package com.zalroria.coto.apis.pixel.domain.models

data class PixelAnalyticsResponse(
    val event: String
)
