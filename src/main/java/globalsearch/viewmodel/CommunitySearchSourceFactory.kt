/*
 * Builds a new community-search paging source on every call, pairing the view model's search
 * repository with the fixed query. `Pager` calls it each time it needs a source, for example after
 * the current one is invalidated.
 */
package globalsearch.viewmodel

import app.globalsearch.GlobalSearchPagingSource
import app.globalsearch.SearchStrategy
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl

class CommunitySearchSourceFactory(private val viewModel: GlobalSearchViewModelImpl, private val query: String) :
    () -> GlobalSearchPagingSource {
    override  fun invoke(): GlobalSearchPagingSource {
        return GlobalSearchPagingSource(SearchStrategy.CommunitySearch(this@CommunitySearchSourceFactory.viewModel.searchRepository), this@CommunitySearchSourceFactory.query)
    }
}
