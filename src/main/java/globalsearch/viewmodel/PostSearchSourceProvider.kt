/*
 * Builds a paging source for post search that pairs the PostSearch strategy over the view model's
 * repository with a fixed query.
 */
package globalsearch.viewmodel

import app.globalsearch.GlobalSearchPagingSource
import app.globalsearch.SearchStrategy
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl

class PostSearchSourceProvider(
    private val viewModel: GlobalSearchViewModelImpl,
    private val query: String,
) : () -> GlobalSearchPagingSource {
    /**
     * Each call returns a new instance, which lets it serve as a paging source factory.
     */
    override fun invoke(): GlobalSearchPagingSource =
        GlobalSearchPagingSource(
            searchSource = SearchStrategy.PostSearch(viewModel.repository),
            searchQuery = query,
        )
}
