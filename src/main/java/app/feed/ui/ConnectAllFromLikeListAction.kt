/*
 * Wraps the listing model's connectAllFromLikeList call as a no-argument callback for UI code.
 */
package app.feed.ui

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class ConnectAllFromLikeListAction(private val model : UsersListingViewModel): () -> Unit {
    override fun invoke() {
        model.connectAllFromLikeList()
    }
}
