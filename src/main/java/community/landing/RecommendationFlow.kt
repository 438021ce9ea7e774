/*
 * Turns a paging flow of feed rows into a paging flow of widget state holders for the view model.
 * Collecting it collects the source through a Collector, which maps every row of each emitted
 * page. Category widget rows first lose items with an empty title, and then every row is rendered
 * through the view model's settings in the view model's scope.
 */
package community.landing

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class RecommendationFlow(
    private val source: Flow<PagingData<Row>>,
    private val viewModel: CommunityPageViewModel
) : Flow<PagingData<WidgetStateHolder>> {
    override suspend fun collect(collector: FlowCollector<PagingData<WidgetStateHolder>>) {
        source.collect(Collector(collector, viewModel))
    }
    class Collector(
        private val collector: FlowCollector<PagingData<WidgetStateHolder>>,
        private val viewModel: CommunityPageViewModel
    ) : FlowCollector<PagingData<Row>> {
        override suspend fun emit(value: PagingData<Row>) {
            collector.emit(value.map {value1->
                var rowItem =  value1
                if(rowItem.renderTemplate == RenderTemplate.CATEGORIES_WIDGET){
                    Timber.i("getFilteredRow: ${rowItem.renderTemplate}")

                    // Category widgets only keep items that have a title.
                    val items = rowItem.rowItems.mapNotNull { item ->
                        if (item.title.isNotEmpty()) item else null
                    }
                    
                    // For example, a category row whose items have titles "A", "" and "B" keeps
                    // two items. Rows with other render templates pass through unchanged.
                    rowItem = rowItem.copy(rowItems = items)
                }
                viewModel.settings.render(rowItem, viewModel.viewModelScope)

            })
        }
    }
}
