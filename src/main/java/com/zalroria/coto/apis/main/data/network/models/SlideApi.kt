package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Every field is nullable, so a slide may arrive without image, title or subtitle.
 */
data class SlideApi (
    @b_2("image_url") val imageUrl: String?,
    @b_2("subtitle") val subtitle: String?,
    @b_2("title") val title: String?
)
