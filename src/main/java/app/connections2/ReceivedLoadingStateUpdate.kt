/*
 * Sets the received tab's loading flag to the value given at construction and copies the rest of
 * the state unchanged through an atomic update.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import kotlinx.coroutines.flow.update

class ReceivedLoadingStateUpdate(private val viewModel: ConnectionsTabReceivedViewModel, private val loading: Boolean) {
    /**
     * sets loading status
     */
    suspend operator fun invoke() {
        viewModel.receivedState.update { it.copy(isLoading = loading) }
    }
}
