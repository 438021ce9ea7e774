/*
 * Wraps one nullable Boolean that Gson reads from the JSON key visibility.
 */
package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

data class PersonaliseExperienceApi(
   @SerializedName("visibility") val visibility: Boolean?
)
