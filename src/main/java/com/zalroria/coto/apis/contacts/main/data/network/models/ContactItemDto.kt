/*
 * One contact as sent in JSON; the wire keys differ from the Kotlin property names.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ContactItemDto(
    @SerializedName("contactName") val name: String,
    @SerializedName("contactNumber") val number: String,
    @SerializedName("countryCode") val countryCode: String? = null
)
