/*
 * Gson maps the JSON "event" key here, leaving null when it is absent.
 */
package com.zalroria.coto.apis.pixel.data.network.models

import com.google.gson.annotations.SerializedName

data class PixelAnalyticsApiDto(

    @SerializedName("event")
    val event: String?

)
