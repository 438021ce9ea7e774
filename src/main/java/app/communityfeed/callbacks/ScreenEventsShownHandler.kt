/*
 * Calls onScreenEventsShown on the listing view model; usable as a no-argument callback.
 */
package app.communityfeed.callbacks

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

/**
 * Handler for screen events shown.
 */
internal class ScreenEventsShownHandler(
    private val viewModel: UsersListingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.onScreenEventsShown()
}
