/*
 * Request body that wraps the contact list under a top-level contacts JSON key.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ContactRequestBody(
    @SerializedName("contacts") val contacts: List<ContactItemDto>
)
