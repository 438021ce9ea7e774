/*
 * Declares only a nullable state stream, so consumers must handle a null value, and each concrete
 * view model supplies the flow.
 */
package com.zalroria.coto.features.connectionsforyou.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.connectionsforyou.presentation.models.ConnectionsForYouState
import kotlinx.coroutines.flow.StateFlow

abstract class ConnectionsForYouViewModel : ViewModel() {
    abstract val state: StateFlow<ConnectionsForYouState?>
}
