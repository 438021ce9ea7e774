package com.zalroria.coto.apis.contacts.main.data.network.models

import g00.b_2

/**
 * Nothing here rejects an empty contacts list.
 */
data class ContactRequestBody(
    @b_2("contacts") val contacts: List<ContactItemDto>
)
