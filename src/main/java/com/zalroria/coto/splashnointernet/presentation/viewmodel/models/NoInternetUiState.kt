/*
 * Immutable no-internet screen state holding an optional toast message and its visibility flag.
 */
package com.zalroria.coto.splashnointernet.presentation.viewmodel.models

import com.zalroria.coto.presentation.general.models.State

data class NoInternetUiState(
    override val id: String = "",
    val showToast: Boolean = false,
    val toastMessage: String? = null
) : State
