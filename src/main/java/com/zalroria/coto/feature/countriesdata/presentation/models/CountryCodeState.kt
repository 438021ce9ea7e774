/*
 * Holds the full country list next to a filtered subset; both lists are mutable and start out
 * empty.
 */
package com.zalroria.coto.feature.countriesdata.presentation.models

import com.zalroria.coto.auth.main.domain.models.CountryData
import com.zalroria.coto.presentation.general.models.State

data class CountryCodeState(
    override val id: String = "",
    var countriesList: List<CountryData> = emptyList(),
    var filteredCountriesList: List<CountryData> = emptyList()
) : State
