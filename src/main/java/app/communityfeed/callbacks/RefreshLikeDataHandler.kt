/*
 * Exposes the listing view model's like-data refresh as a no-argument callback.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/**
 * Handler for refresh like data.
 */
internal class RefreshLikeDataHandler(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refreshLikeData()
}
