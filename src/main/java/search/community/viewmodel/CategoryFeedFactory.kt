/*
 * Supplies a new SearchResultDataSource on each invocation, bound to one fixed query and to the
 * view model's searchRepository, so the caller can get a fresh source whenever it needs one.
 */
package search.community.viewmodel

import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import search.community.data.SearchResultDataSource

class CategoryFeedFactory(
    private val viewModel: SearchViewModelImpl,
    private val query: String,
) : () -> SearchResultDataSource {

    override fun invoke(): SearchResultDataSource {
        return SearchResultDataSource(
            communitySearchUseCase = viewModel.searchRepository,
            searchQuery = query
        )
    }
}
