/*
 * Turns a user search query into a flow of paged `State` items. Long enough queries run a `Pager`
 * over users with the view model's paging config. Those pages are cached in the view model's scope
 * and then wrapped by `UserSearchResultsFlow`.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

class SearchUsersFlatMap(private val input: String,private val viewModel: GlobalSearchViewModelImpl) {
    suspend operator fun invoke(): Flow<PagingData<State>> {
        // Only the trimmed length is checked, and the raw input goes to the source. For example, "
        // jo" trims to 2 characters and yields nothing, while "joe" searches.
        return if (input.trim().length > 2) {
            Timber.i("getSearchResultsForUsers called for $input")
            Pager(
                viewModel.dataProvider.pagingConfig,
                null,
                UserSearchSourceProvider(viewModel, input)
            ).flow.cachedIn(viewModel.viewModelScope).let { flow: Flow<PagingData<User>> ->
                UserSearchResultsFlow(flow, viewModel)
            }
        } else{
            // Queries of two characters or fewer show no results.
            flowOf(PagingData.empty<State>())
        }
    }
}
