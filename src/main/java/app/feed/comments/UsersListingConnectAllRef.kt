/*
 * Exposes the users listing view model's connect-all-from-likes action as a no-argument callback.
 */
package app.feed.comments

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class UsersListingConnectAllRef(
    private val model: UsersListingViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.connectAllFromLikeList()
    }
}
