/*
 * Chooses the dial code shown on the number screen and persists that choice. On creation it reads
 * a stored code from the use case's data source. A non-blank stored value is used directly;
 * otherwise the use case supplies a default. Either way, updateDialCode saves the code back and
 * copies it into the state.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels

import androidx.lifecycle.viewModelScope

import app.auth2.GetDefaultCountryUseCase

import app.core.dispatcher.CoroutineDispatcherProvider2

import app.core.result.Result2

import com.zalroria.coto.feature.countriesdata.presentation.models.NumberScreenState

import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class NumberScreenViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val defaultCountryUseCase: GetDefaultCountryUseCase
) : NumberScreenViewModel() {
    override val state: MutableStateFlow<NumberScreenState> = MutableStateFlow(NumberScreenState())

    init {
        viewModelScope.launch(dispatcherProvider.main) {
            // A failed read or a null value both become an empty string, so the blank check covers
            // both cases.
            val countryCodeFromDatastore = (defaultCountryUseCase.defaultCountryDataSource.fetchSessionId() as? Result2.Success<String?>)?.value ?: ""
            if (!countryCodeFromDatastore.isBlank()) {
                updateDialCode(countryCodeFromDatastore)
            } else {
                when (val result = defaultCountryUseCase()) {
                    is Result2.Success<*> -> updateDialCode(result.value as String)
                    is Result2.Failure<*> -> {
                        // Errors are ignored
                    }
                }
            }
        }
    }

    fun updateDialCode(dialCode: String) {
        // This runs in its own coroutine, so callers return without waiting for the save or the
        // state update.
        viewModelScope.launch(dispatcherProvider.main) {
            Timber.i("New Country Code Updated $dialCode")
            defaultCountryUseCase.defaultCountryDataSource.saveSessionId(dialCode)
            state.update {
                it.copy(countryDialCode = dialCode)
            }
        }
    }
}
