/*
 * Forwards to the listing model's onScreenEventsShown as a no-argument callback.
 */
package app.feed.ui

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class OnScreenEventsShownAction(private val model : UsersListingViewModel): () -> Unit {
    override fun invoke() {
        model.onScreenEventsShown()
    }
}
