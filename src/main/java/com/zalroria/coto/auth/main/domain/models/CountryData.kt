package com.zalroria.coto.auth.main.domain.models

/**
 * A country of the picker: its ISO code, phone code (with "+") and name.
 */
data class CountryData(
    val countryCode: String,
    val countryPhoneCode: String,
    val cNames: String,
)
