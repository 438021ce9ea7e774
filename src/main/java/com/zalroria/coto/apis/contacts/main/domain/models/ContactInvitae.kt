/*
 * Immutable record of one saved contact: the owning user id, phone number, numeric country code,
 * name and a flag for disabled invites.
 */
package com.zalroria.coto.apis.contacts.main.domain.models

data class ContactInvitae (
    val id: String,
    val userId: String,
    val contactNumber: String,
    val countryCode: Int,
    val contactName: String,
    val isInviteDisabled: Boolean ,
    val createdAt: String,
    val updatedAt: String
)
