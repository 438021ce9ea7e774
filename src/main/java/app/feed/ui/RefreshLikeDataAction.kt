/*
 * Exposes the listing model's refreshLikeData as a no-argument callback for the UI.
 */
package app.feed.ui

import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel

class RefreshLikeDataAction(private val model : UsersListingViewModel) : () -> Unit {
    override fun invoke() {
        model.refreshLikeData()
    }
}
