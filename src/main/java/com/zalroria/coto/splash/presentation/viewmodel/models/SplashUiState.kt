/*
 * Immutable splash screen state with defaults for an idle, error-free screen; the id satisfies
 * State, and changes are made by copying.
 */
package com.zalroria.coto.splash.presentation.viewmodel.models

import com.zalroria.coto.presentation.general.models.State

data class SplashUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent = ScreenEvent.None,
    val isSplashError: Boolean = false,
    val isSyncing: Boolean = false,
    val isNavigating: Boolean = false,
) : State
