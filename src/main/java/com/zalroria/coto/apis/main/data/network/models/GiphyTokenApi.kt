/*
 * Holds one nullable token string that Gson maps from the JSON key android.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class GiphyTokenApi(
    @SerializedName("android")  val androidToken: String?
)
