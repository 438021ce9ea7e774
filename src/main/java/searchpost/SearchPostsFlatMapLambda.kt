/*
 * Picks the paging stream shown for a search UI state and emits it into the given collector. A
 * state with a query records a search-start event and builds a paged search; without a query the
 * list holds one default widget.
 */
package searchpost

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import search.post.data.SearchPostResultDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber
import search.SearchPostUiState
import app.ui.model.WidgetStateHolder

class SearchPostsFlatMapLambda(private val viewModel: SearchPostViewModelImpl) {

  suspend operator fun invoke(flow: FlowCollector<PagingData<WidgetStateHolder>>, candidate: SearchPostUiState) {

    val source: Flow<PagingData<WidgetStateHolder>>
    if (candidate.hasQuery) {
      Timber.i("triggerStartSearchPostEvent")
      viewModel.tracker.track("start_search_post")

      Timber.i("getSearchResults")

      // Each invalidation creates a fresh data source with the current query, community id and
      // tracker; cachedIn shares pages in viewModelScope, and SearchResultsFlow converts rows on
      // each collection.
      source = SearchResultsFlow(Pager(config = viewModel.dataProvider.pagingConfig, pagingSourceFactory = { SearchPostResultDataSource(postSearchUseCase = viewModel.searchRepository, searchQuery = candidate.query, communityId = viewModel.communityId, tracker = viewModel.tracker) }).flow.cachedIn(viewModel.viewModelScope), viewModel)
    } else {
      // No paging happens here: the stream emits exactly one page containing one default widget.
      source = flowOf(PagingData.from(listOf(WidgetStateHolder())))
    }
    // Suspends until the chosen source completes or the collecting coroutine is cancelled.
    flow.emitAll(source)
  }
}
