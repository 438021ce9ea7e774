package com.zalroria.coto.auth.main.data.local.models

import g00.b_2

/**
 * All three fields are nullable, so check each one before use.
 */
data class CountriesDto(
    @b_2("code")
    val code: String?,
    @b_2("dialCode")
    val dialCode: String?,
    @b_2("name")
    val name: String?,
)
