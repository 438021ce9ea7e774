/*
 * Describes one media asset parsed by Gson, with its identity, pixel size and two URLs.
 */
package com.zalroria.coto.data.models.post

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because any key may be missing.
 */
data class AssetDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("originalUrl")
    val originalUrl: String?,
    @SerializedName("url")
    val url: String?,
)
