/*
 * Gson model of a contacts reply carrying a success flag and a status string.
 */
package com.zalroria.coto.data.models.contacts

import com.google.gson.annotations.SerializedName as JsonName

data class ContactsSuccessResponseDto(
    @JsonName("success")
    val success: Boolean? = null,
    @JsonName("status")
    val status: String? = null
)
