/*
 * Callback object that forwards a back click to the community feed view model's onBackClicked.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel

class BackClickHandler2(val viewModel: CommunityFeedViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
