/*
 * Exposes the feed view model's refresh action as a no-argument callback for the feed content.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel

/**
 * Handler for refresh data action.
 */
internal class RefreshDataHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refreshData()
}
