/*
 * Exposes the listing model's retryLikeData as a callback; the model stays publicly readable.
 */
package app.feed.ui

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class RetryLikeDataAction(val model : UsersListingViewModel): () -> Unit {
    override fun invoke() {
        model.retryLikeData()
    }
}
