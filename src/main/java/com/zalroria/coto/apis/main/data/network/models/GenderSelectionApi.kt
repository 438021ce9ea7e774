/*
 * Carries two nullable flags that Gson parses from the JSON keys hide_male and hide_trans_woman.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class GenderSelectionApi (
    @SerializedName("hide_male") val hideMale : Boolean?,
    @SerializedName("hide_trans_woman") val hideTransWoman : Boolean?
)
