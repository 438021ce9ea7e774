/*
 * View model for the no-internet screen that owns a mutable UI state flow and starts its work as
 * soon as it is built. Construction launches a coroutine on the injected IO dispatcher, which runs
 * a NoInternetLoadContinuation handed this view model. The navigator, connectivity monitor and
 * uiState are public, so that continuation can reach them.
 */
package com.zalroria.coto.splashnointernet.presentation.viewmodel

import app.nointernet.NoInternetLoadContinuation
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.splashnointernet.presentation.viewmodel.models.NoInternetUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.selvanix.ConnectivityMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.nointernet.BaseViewModel

@HiltViewModel
class NoInternetViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val connectivityMonitor: ConnectivityMonitor
) : BaseViewModel() {

    /**
     * Starts from the all-default state; any holder of this reference may replace its value.
     */
    val uiState: MutableStateFlow<NoInternetUiState> = MutableStateFlow(NoInternetUiState())

    init {
        // viewModelScope cancels this job when the view model is cleared.
        viewModelScope.launch(dispatcherProvider.io) {
            // Builds the continuation with the view model itself and invokes it at once.
            NoInternetLoadContinuation(this@NoInternetViewModelImpl)()
        }
    }

}
