/*
 * Holds one media asset's type, IDs, two URLs, pixel size and duration.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class AssetResponse(
    val type: String,
    val mediaId: String,
    val originalUrl: String,
    val url: String,
    val width: Int,
    val height: Int,
    val duration: Int
)
