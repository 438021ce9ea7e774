/*
 * Gson wrapper for the countries_list array; an instance built with its defaults holds an empty
 * list.
 */
package com.zalroria.coto.auth.main.data.local.models

import com.google.gson.annotations.SerializedName

data class CountryDataDto(
    @SerializedName("countries_list")
    val countriesList: List<CountriesDto> = emptyList(),
)
