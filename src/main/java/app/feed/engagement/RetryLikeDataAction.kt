/*
 * Zero-argument callback that forwards each call to the model's retryLikeData.
 */
package app.feed.engagement

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

internal class RetryLikeDataAction(
    private val model: UsersListingViewModel
) : () -> Unit {
    override fun invoke() {
        model.retryLikeData()
    }
}
