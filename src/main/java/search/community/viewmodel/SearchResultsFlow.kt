/*
 * Wraps a paging flow of feed rows and turns each row into a UI State as pages pass through, using
 * the view model's searchUseCase. Collection is lazy: nothing runs until a collector subscribes,
 * and each subscription collects the source anew.
 */
package search.community.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import community.cards.CardClickHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultsFlow(
    private val source: Flow<PagingData<RowItem>>,
    private val viewModel: SearchViewModelImpl,
) : Flow<PagingData<State>> {

    override suspend fun collect(collector: FlowCollector<PagingData<State>>) {
        source.collect(SearchResultsCollector(collector, viewModel))
    }

    /**
     * Forwards each PagingData from the source downstream after mapping it, so page order and
     * timing follow the source.
     */
    private class SearchResultsCollector(
        private val downstream: FlowCollector<PagingData<State>>,
        private val viewModel: SearchViewModelImpl,
    ) : FlowCollector<PagingData<RowItem>> {

        override suspend fun emit(value: PagingData<RowItem>) {
            // Every card gets a click handler bound to the view model's item and category
            // callbacks.
            downstream.emit(
                value.map { rowItem: RowItem ->
                    viewModel.searchUseCase.toState(
                        clickHandler = CardClickHandler(
                            onItemClick = viewModel::onItemClick,
                            onCategoryClick = viewModel::onCategoryTagClick,
                            onParticipationStatusChanged = { }
                        ),
                        row = rowItem,
                    )
                }
            )
        }
    }
}
