/*
 * Wraps the view model's back action as a no-argument function, usable wherever a click callback
 * is expected.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel

/**
 * Handler for navigation back button click.
 */
internal class BackClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onBackClicked()
}
