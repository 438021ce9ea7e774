/*
 * Holds a slide's image URL, title and subtitle as nullable strings that Gson parses from JSON.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class SlideApi (
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("title") val title: String?
)
