/*
 * Switches the user list between search results and the default listing, based on the query
 * length. A query of two or more characters stores the query and installs a new pager over search
 * results. An empty query clears the stored query and reloads the default paging data.
 */
package valnerio.tasks

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

class SearchPlatformUsersCoroutine(
  private val viewModel: RecommendationConnectionViewModelImpl,
  private val query: String,
) {
  operator fun invoke() {
    when {
      // A query of exactly one character matches neither branch, so state and paging are left as
      // they were.
      query.length > 1 -> {
        viewModel.mutableState.update { it.copy(query = query) }
        val userDataSourceFlow = Pager(
          config = viewModel.dataProvider.pagingConfig,
          pagingSourceFactory = SearchRequestProvider(viewModel, query),
        ).flow
        // Pages are cached in the view model scope before the per-user mapping runs, so the loaded
        // pages are kept while the scope lasts.
        viewModel.platformUsersPagingFlow = SearchStateFlow(
          userDataSourceFlow.cachedIn(viewModel.viewModelScope),
          viewModel,
        )
      }

      query.isEmpty() -> {
        Timber.i("searchPlatformUsers: query is empty, getting the paging data again")
        viewModel.mutableState.update { it.copy(query = "") }
        viewModel.getPlatformUsersPagingDataFlow(true)
        viewModel.resetPagingDataSource(true)
      }
    }
  }
}
