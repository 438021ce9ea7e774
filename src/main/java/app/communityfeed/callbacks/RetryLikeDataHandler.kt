/*
 * Exposes the listing view model's like-data retry as a no-argument callback.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/**
 * Handler for retry like data.
 */
internal class RetryLikeDataHandler(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.retryLikeData()
}
