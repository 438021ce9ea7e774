/*
 * Sets isLoading in the sent tab's state to the given value, leaving the other fields unchanged.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import kotlinx.coroutines.flow.update

class SentLoadingUpdater(
    private val viewModel: ConnectionsTabSentViewModel,
    private val loading: Boolean,
) {
    fun run() {
        viewModel.sentState.update { current ->
            current.copy(isLoading = loading)
        }
    }
}
