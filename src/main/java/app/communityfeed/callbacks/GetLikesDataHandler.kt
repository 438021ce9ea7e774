/*
 * Exposes the listing view model's likes-loading action as a no-argument callback.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/**
 * Handler for getting likes data.
 */
internal class GetLikesDataHandler(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.getLikesData()
}
