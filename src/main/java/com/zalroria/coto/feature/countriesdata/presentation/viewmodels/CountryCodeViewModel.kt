/*
 * Declares the contract a country-code screen reads: a read-only StateFlow of CountryCodeState
 * that an implementation fills.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels

import androidx.lifecycle.ViewModel

import com.zalroria.coto.feature.countriesdata.presentation.models.CountryCodeState

import kotlinx.coroutines.flow.StateFlow

abstract class CountryCodeViewModel : ViewModel() {
    abstract val state: StateFlow<CountryCodeState>
}
