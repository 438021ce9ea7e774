/*
 * Holds the chosen country dial code for the number screen as a mutable field.
 */
package com.zalroria.coto.feature.countriesdata.presentation.models

import com.zalroria.coto.presentation.general.models.State

data class NumberScreenState(
    override val id: String = "",
    var countryDialCode: String = ""
) : State
