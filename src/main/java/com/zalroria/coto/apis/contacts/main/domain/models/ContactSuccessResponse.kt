/*
 * Carries one boolean success flag, with no payload or error detail.
 */
package com.zalroria.coto.apis.contacts.main.domain.models

data class ContactSuccessResponse (
    val success: Boolean
)
