/*
 * Passes one string straight to the view model's community landing navigation, acting as a
 * one-argument callback object.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class CommunityLandingBinding(
    private val viewModel: InAppNotificationListViewModel
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onCommunityLandingNavigate(p1)
    }
}
