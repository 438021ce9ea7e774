package com.zalroria.coto.auth.main.data.local.models

import g00.b_2

/**
 * When built without a list, countriesList is empty, never null.
 */
data class CountryDataDto(
    @b_2("countries_list")
    val countriesList: List<CountriesDto> = emptyList(),
)
