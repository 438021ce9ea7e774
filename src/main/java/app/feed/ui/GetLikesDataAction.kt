/*
 * Exposes the listing model's getLikesData as a no-argument callback; the model stays publicly
 * readable.
 */
package app.feed.ui

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class GetLikesDataAction(val model : UsersListingViewModel): () -> Unit {
    override fun invoke() {
        model.getLikesData()
    }
}
