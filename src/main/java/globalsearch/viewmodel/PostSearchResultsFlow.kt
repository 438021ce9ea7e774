/*
 * Adapts a paged stream of post rows into paged widget state for the screen. Each PagingData
 * emitted upstream is re-emitted with every row passed through the session's render, which
 * receives the view model's scope.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import app.ui.model.WidgetStateHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PostSearchResultsFlow(
    private val upstream: Flow<PagingData<Row>>,
    private val viewModel: GlobalSearchViewModelImpl,
) : Flow<PagingData<WidgetStateHolder>> {
    override suspend fun collect(collector: FlowCollector<PagingData<WidgetStateHolder>>) {
        // This flow is cold, so every collect starts a new collection of upstream.
        upstream.collect { pagingData ->
            collector.emit(
                pagingData.map { row ->
                    viewModel.userSession.render(row, viewModel.viewModelScope)
                },
            )
        }
    }
}
