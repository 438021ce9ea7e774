/*
 * Gson maps the JSON keys "enabled" and "slides" here, and either field stays null when its key is
 * missing.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class AppBenefitsApi(
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("slides")
    val slideApis: List<SlideApi>?
)
