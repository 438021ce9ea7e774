/*
 * Turns one search query into paged User results and forwards them to the given collector. Queries
 * that SearchValidator accepts get a Pager whose pages are cached in this call's coroutineScope,
 * while any other query gets a single empty page.
 */
package app.connections2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import search.SearchValidator
import timber.log.Timber

internal class SearchFlatMapJob {
    internal suspend operator fun invoke(
        viewModel: ConnectionsSearchViewModel,
        query: String,
        collector: FlowCollector<PagingData<User>>
    ) = coroutineScope {
        Timber.i("Searching requested for $query")
        val flattenedFlow: Flow<PagingData<User>> = if (SearchValidator.isValidTerm(query)) {
            Timber.i("Searching $query")
            // cachedIn keeps the loaded pages in this search's scope, so they are reused
            // until this search's collection is cancelled.
            Pager(
                config = viewModel.dataProvider.pagingConfig,
                pagingSourceFactory = SearchResultFactory(viewModel, query)::create,
            ).flow.cachedIn(this)
        } else {
            Timber.d("Searching $query isn't possible since it's not a valid term")
            // PagingData.from wraps a fixed list, so this branch emits one empty page and loads
            // nothing.
            flowOf(PagingData.from(emptyList()))
        }
        // emitAll suspends while the chosen flow is collected, so the collector receives every
        // PagingData it emits.
        collector.emitAll(flattenedFlow)
    }
}
