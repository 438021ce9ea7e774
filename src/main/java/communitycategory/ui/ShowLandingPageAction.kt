/*
 * A no-argument callback that asks the community-category view model to show its landing page
 * whenever it runs.
 */
package communitycategory.ui

import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl

class ShowLandingPageAction(
    private val viewModel: CommunityCategoryViewModelImpl
) : () -> Unit {
    override fun invoke() {
        viewModel.showLandingPage()
    }
}
