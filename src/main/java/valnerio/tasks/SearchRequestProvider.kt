/*
 * Factory the pager calls whenever it needs a paging source; each call builds a fresh search
 * source from the view model's search use case and the fixed query.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import contacts.network.paging.SearchMyNetworkDataSource

class SearchRequestProvider(
  private val viewModel: RecommendationConnectionViewModelImpl,
  private val query: String,
) : () -> SearchMyNetworkDataSource {
  /**
   * Paging needs a new source after each invalidation, so a new instance is built on every call
   * rather than one being reused.
   */
  override fun invoke(): SearchMyNetworkDataSource {
    return SearchMyNetworkDataSource(
      viewModel.searchPlatformUsersUseCase,
      QueryParams(query),
    )
  }
}
