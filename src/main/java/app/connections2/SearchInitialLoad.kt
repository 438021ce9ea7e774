/*
 * Starts the search screen's first load by fetching the search text.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel

class SearchInitialLoad(
    private val viewModel: ConnectionsSearchViewModel,
) {
    suspend fun run() {
        viewModel.fetchSearchText()
    }
}
