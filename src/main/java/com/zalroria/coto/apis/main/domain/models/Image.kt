/*
 * Holds the image size cap in KB that CreatePostConfig carries.
 */
package com.zalroria.coto.apis.main.domain.models

data class Image(val maxImageSizeInKB: Int)
