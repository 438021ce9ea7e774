/*
 * Acts as a one-argument callback that forwards its string unchanged to the view model's community
 * profile navigation.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class CommunityProfileBinding(
    private val viewModel: InAppNotificationListViewModel
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onCommunityProfileNavigate(p1)
    }
}
