/*
 * Abstract view model for the welcome landing screen, exposing its UI state as a read-only
 * StateFlow.
 */
package com.zalroria.coto.features.user.torlazo.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.user.torlazo.presentation.models.WelcomeLandingUiState
import kotlinx.coroutines.flow.StateFlow

abstract class WelcomeLandingViewModel : ViewModel() {
    abstract val state: StateFlow<WelcomeLandingUiState>
}
