/*
 * Implements Flow directly, so each collect subscribes to the upstream anew and re-emits its pages
 * after mapping.
 */
package searchpost

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row

// Turns every row of each emitted page into a widget item
internal class SearchResultsFlow(
	private val upstream: Flow<PagingData<Row>>,
	private val viewModel: SearchPostViewModelImpl
) : Flow<PagingData<WidgetStateHolder>> {

	override suspend fun collect(collector: FlowCollector<PagingData<WidgetStateHolder>>) {
		upstream.collect { model ->
			val shared = model.map {
				// render is given viewModelScope rather than the collector's scope.
				viewModel.shareUseCase.render(
					row = it,
					coroutineScope = viewModel.viewModelScope
				)
			}
			// Emission is sequential: the next upstream page is not mapped until the collector has
			// accepted this one.
			collector.emit(shared)
		}
	}
}
