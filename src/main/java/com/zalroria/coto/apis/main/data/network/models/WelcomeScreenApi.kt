/*
 * Gson fills this network model from the JSON keys image_url and visibility; both fields are
 * nullable, so a missing key stays null.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class WelcomeScreenApi(
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("visibility")
    val visibility: Boolean?
)
