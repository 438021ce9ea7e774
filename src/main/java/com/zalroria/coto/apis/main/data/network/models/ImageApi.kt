package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Kilobytes as Int; the b_2 string uses lowercase "in", unlike the property name.
 */
data class ImageApi(
    @b_2("maxImageSizeinKB") val maxImageSizeInKB: Int?
)
