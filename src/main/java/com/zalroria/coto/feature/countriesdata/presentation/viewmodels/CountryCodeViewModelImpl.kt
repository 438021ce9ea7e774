/*
 * Loads the country list once, when the view model is created, and keeps it next to a filtered
 * list that search queries replace. The init coroutine writes both lists from the use case result.
 * setQuery later swaps only the filtered list, and restores the full list when the query is empty.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels

import androidx.lifecycle.viewModelScope

import app.auth2.IoDispatchedUseCase

import app.core.dispatcher.CoroutineDispatcherProvider2

import app.core.result.Result2

import com.zalroria.coto.auth.main.domain.models.CountryData
import com.zalroria.coto.feature.countriesdata.presentation.models.CountryCodeState

import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import javax.inject.Inject

@HiltViewModel
class CountryCodeViewModelImpl @Inject constructor(
    dispatcherProvider: CoroutineDispatcherProvider2,
    private val countriesListUseCase: IoDispatchedUseCase
) : CountryCodeViewModel() {
    override val state: MutableStateFlow<CountryCodeState> = MutableStateFlow(CountryCodeState())
    val queryFlow: MutableStateFlow<String> = MutableStateFlow(INITIAL_VALUE)

    init {
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = countriesListUseCase()) {
                is Result2.Success<*> -> {
                    val countriesList: List<CountryData> = result.value as List<CountryData>
                    // Both lists start out equal, so the screen shows every country before any
                    // query is entered.
                    state.update { it.copy(countriesList = countriesList, filteredCountriesList = countriesList) }
                }
                is Result2.Failure<*> -> {
                    // Errors are ignored
                }
            }
        }
    }

    fun setQuery(query: String, filteredCountriesList: List<CountryData>) {
        queryFlow.update { query }
        // The caller supplies the filtered list. An empty query ignores that list and falls back
        // to the full list loaded in init.
        if (query.isEmpty()) {
            state.update { it.copy(filteredCountriesList = it.countriesList) }
        } else {
            state.update { it.copy(filteredCountriesList = filteredCountriesList) }
        }
    }

    companion object {
        const val INITIAL_VALUE = ""
    }
}
