/*
 * Holds a nullable maximum duration, an Int in milliseconds, that Gson parses from JSON.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class VideoApi (
    @SerializedName("maxDurationInMs") val maxDurationInMs: Int?
)
