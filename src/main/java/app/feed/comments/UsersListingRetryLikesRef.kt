/*
 * Exposes the likes retry on the users listing view model as a no-argument callback.
 */
package app.feed.comments

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class UsersListingRetryLikesRef(
    private val model: UsersListingViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.retryLikeData()
    }
}
