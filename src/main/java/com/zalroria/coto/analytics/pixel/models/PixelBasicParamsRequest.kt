/*
 * Holds basic parameters as a string-keyed map of arbitrary values.
 */
package com.zalroria.coto.analytics.pixel.models

data class PixelBasicParamsRequest(
    val basicParamsRequest: Map<String, Any>,
)
