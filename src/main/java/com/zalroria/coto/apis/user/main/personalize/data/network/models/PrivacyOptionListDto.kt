/*
 * Gson-mapped list of privacy options plus a type string, read from the JSON keys "privacies" and
 * "type". Both properties are nullable and default to null, so callers must handle either one
 * being absent.
 */
package com.zalroria.coto.apis.user.main.personalize.data.network.models

import com.zalroria.coto.data.models.user.PrivacyOptionDto
import com.google.gson.annotations.SerializedName

data class PrivacyOptionListDto(

    @SerializedName("privacies")
    val privacies: List<PrivacyOptionDto>? = null,

    @SerializedName("type")
    val type: String? = null
)
