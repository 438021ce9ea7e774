/*
 * Wraps a single nullable visibility flag that Gson parses from JSON.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class HistorySettingApi(
   @SerializedName("visibility") val visibility: Boolean?
)
