/*
 * Builds a paging source for user search that uses the view model's connectionHandler as the
 * search use case and a fixed query.
 */
package globalsearch.viewmodel

import app.user.paging.UserSearchPagingDataSource
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl

class UserSearchSourceProvider(
    private val viewModel: GlobalSearchViewModelImpl,
    private val query: String,
) : () -> UserSearchPagingDataSource {
    /**
     * Each call returns a new instance, so one provider can supply a fresh source every time one
     * is requested.
     */
    override fun invoke() =
        UserSearchPagingDataSource(
            userSearchUseCase = viewModel.connectionHandler,
            searchQuery = query,
        )
}
