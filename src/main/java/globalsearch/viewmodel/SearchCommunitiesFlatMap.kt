/*
 * Turns a community search query into a flow of paged widget items. Long enough queries run a
 * `Pager` with the view model's paging config. Its pages of rows are cached in the view model's
 * scope and then rendered into widget holders through `SearchResultsFlow`.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

class SearchCommunitiesFlatMap(private val input: String,private val viewModel: GlobalSearchViewModelImpl) {
    suspend operator fun invoke(): Flow<PagingData<WidgetStateHolder>> {
        // Trimming applies only to this length check, and the untrimmed input is what gets
        // searched. For example, "  ab " trims to 2 characters and gets the placeholder, while
        // "abc " is searched with its trailing space.
        return if (input.trim().length > 2) {
            Timber.i("getSearchResultsForCommunity called for $input")
            Pager(
                viewModel.dataProvider.pagingConfig,
                null,
                CommunitySearchSourceFactory(viewModel, input)
            ).flow.cachedIn(viewModel.viewModelScope).let { flow: Flow<PagingData<Row>> ->
                SearchResultsFlow(flow, viewModel)
            }
        } else{
            // Queries of two characters or fewer show a single placeholder item instead of searching.
            flowOf(PagingData.from(listOf(WidgetStateHolder())))
        }

    }
}
