/*
 * Zero-argument callback that forwards each call to the model's onScreenEventsShown.
 */
package app.feed.engagement

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

internal class OnScreenEventsShownAction(
    private val model: UsersListingViewModel
) : () -> Unit {
    override fun invoke() {
        model.onScreenEventsShown()
    }
}
