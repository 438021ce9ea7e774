/*
 * Models the auth landing screen as loading, content that wraps any State, or an error carrying a
 * retry callback.
 */
package com.zalroria.coto.auth.authlanding.presentation.viewmodel.models

import com.zalroria.coto.presentation.general.models.SealedState
import com.zalroria.coto.presentation.general.models.State

sealed class AuthLandingUiState : SealedState {
    object Loading : AuthLandingUiState()
    data class Content(val components: State) : AuthLandingUiState()
    data class Error(val retry: () -> Unit) : AuthLandingUiState()
}
