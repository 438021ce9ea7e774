/*
 * Adapts a flow of row pages into a flow of widget pages. Collecting it collects the source and
 * maps each emitted `PagingData` row by row with `SearchRowMapper` before passing it downstream.
 * Nothing runs until it is collected, and each collect starts a new collection of the source.
 */
package globalsearch.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultsFlow(private val source: Flow<PagingData<Row>>, private val viewModel: GlobalSearchViewModelImpl) : Flow<PagingData<WidgetStateHolder>> {

    private class SearchResultsCollector(private val collector: FlowCollector<PagingData<WidgetStateHolder>>, private val viewModel: GlobalSearchViewModelImpl) : FlowCollector<PagingData<Row>> {
        override suspend fun emit(value: PagingData<Row>) {
            // `PagingData.map` is lazy, so rows are rendered as their pages load, not when this
            // emit runs.
            val translatedPagingData: PagingData<WidgetStateHolder> = value.map(
                SearchRowMapper(viewModel)
            )
            collector.emit(translatedPagingData)
        }
    }

    override suspend fun collect(collector: FlowCollector<PagingData<WidgetStateHolder>>) {
        this.source.collect(SearchResultsCollector(collector,viewModel))
    }
}
