/*
 * A no-argument callback that passes a "show more" click straight to the community-category view
 * model's onShowMore handler.
 */
package communitycategory.ui

import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl

class ShowMoreClickAction(
    private val viewModel: CommunityCategoryViewModelImpl
) : () -> Unit {
    override fun invoke() {
        viewModel.onShowMoreClick()
    }
}
