/*
 * Server acknowledgement for a contacts call; because every parameter has a default, a field the
 * JSON omits stays null.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ContactSuccessResponseDto(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("status") val status: String? = null,
)
