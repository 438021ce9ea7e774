/*
 * Serves as a one-argument callback that passes its string straight to the view model's user-name
 * navigation.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class UserNameLink(
    private val viewModel: InAppNotificationListViewModel
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.onUserNameNavigate(p1)
    }
}
