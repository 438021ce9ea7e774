/*
 * Carries a batch of events, each an untyped map keyed by string.
 */
package com.zalroria.coto.apis.pixel.data.network.models

data class PixelBulkSyncBody(
    val events: List<Map<String, Any>>,
)
