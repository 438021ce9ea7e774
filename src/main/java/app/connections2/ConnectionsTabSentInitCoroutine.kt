/*
 * Starts the sent tab by calling fetchSearchText on the view model and discarding the returned
 * text.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel

class ConnectionsTabSentInitCoroutine(
    private val viewModel: ConnectionsTabSentViewModel,
) {
    operator suspend fun invoke() {
        viewModel.fetchSearchText()
    }
}
