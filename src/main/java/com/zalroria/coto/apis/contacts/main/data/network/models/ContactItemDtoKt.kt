/*
 * Converts a domain ContactItem into the network ContactItemDto, copying name, number and country
 * code unchanged.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem

fun ContactItem.toDto(): ContactItemDto {
    return ContactItemDto(
        name = name,
        number = number,
        countryCode = countryCode
    )
}
