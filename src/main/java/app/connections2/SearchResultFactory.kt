/*
 * Builds a new SearchConnectionDataSource for one query on each create call, passing the view
 * model's tracker as its search use case.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import connections2.SearchConnectionDataSource

class SearchResultFactory(
    private val viewModel: ConnectionsSearchViewModel,
    private val query: String,
) {
    fun create(): SearchConnectionDataSource =
        SearchConnectionDataSource(
            searchQuery = query,
            searchContactUseCase = viewModel.tracker,
        )
}
