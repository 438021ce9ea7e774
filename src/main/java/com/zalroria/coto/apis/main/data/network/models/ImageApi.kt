package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Kilobytes as Int; the SerializedName string uses lowercase "in", unlike the property name.
 */
data class ImageApi(
    @SerializedName("maxImageSizeinKB") val maxImageSizeInKB: Int?
)
