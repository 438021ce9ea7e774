/*
 * Exposes the listing view model's connect-all-from-likes action as a no-argument callback.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/**
 * Handler for connect all action.
 */
internal class ConnectAllHandler(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.connectAllFromLikeList()
}
