/*
 * Wraps onScreenEventsShown on the users listing view model as a no-argument callback bound at
 * construction.
 */
package app.feed.comments

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class UsersListingScreenShownRef(
    private val model: UsersListingViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.onScreenEventsShown()
    }
}
