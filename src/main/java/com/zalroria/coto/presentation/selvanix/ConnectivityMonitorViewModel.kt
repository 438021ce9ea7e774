/*
 * Turns the connectivity monitor's network status into a view model that is itself a
 * Flow<Boolean>. Collecting the view model forwards every value of networkStatus to the collector,
 * so a screen can observe connectivity directly.
 */
package com.zalroria.coto.presentation.selvanix

import androidx.lifecycle.ViewModel
import app.selvanix.ConnectivityMonitor
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import javax.inject.Inject

@HiltViewModel
class ConnectivityMonitorViewModel @Inject constructor(connectivityMonitor: ConnectivityMonitor) :
    ViewModel(),
    Flow<Boolean> {

    private val connectivityFlow = connectivityMonitor.networkStatus
    override suspend fun collect(collector: FlowCollector<Boolean>) = connectivityFlow.collect(collector)
}
