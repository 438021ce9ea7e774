package com.zalroria.coto.apis.contacts.main.data.network.models

import g00.b_2

/**
 * Both fields default to null, so callers cannot assume either is present.
 */
data class ContactSuccessResponseDto(
    @b_2("success") val success: Boolean? = null,
    @b_2("status") val status: String? = null,
)
