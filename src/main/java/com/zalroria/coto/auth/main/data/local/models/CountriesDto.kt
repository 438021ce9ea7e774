/*
 * Gson model of one country entry; each field is nullable, so a missing JSON key reads as null.
 */
package com.zalroria.coto.auth.main.data.local.models

import com.google.gson.annotations.SerializedName

data class CountriesDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("dialCode")
    val dialCode: String?,
    @SerializedName("name")
    val name: String?,
)
