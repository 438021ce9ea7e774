/*
 * Acts as a text-change listener that passes every query string it receives, unchanged, to the
 * community-category view model's setQuery.
 */
package communitycategory.ui

import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl

class QueryChangeHandler(
    private val viewModel: CommunityCategoryViewModelImpl
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setQuery(query)
    }
}
