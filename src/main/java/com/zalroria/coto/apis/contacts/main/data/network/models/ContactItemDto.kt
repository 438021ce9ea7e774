package com.zalroria.coto.apis.contacts.main.data.network.models

import g00.b_2

/**
 * Name and number are required; countryCode is null unless given.
 */
data class ContactItemDto(
    @b_2("contactName") val name: String,
    @b_2("contactNumber") val number: String,
    @b_2("countryCode") val countryCode: String? = null
)
