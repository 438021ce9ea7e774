/*
 * One privacy choice parsed by Gson; each property defaults to null, so an absent JSON key leaves
 * it null.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

data class PrivacyOptionDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("privacyType")
    val privacyType: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null
)
