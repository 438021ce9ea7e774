/*
 * Wraps the view model's onUserNameNavigate as a (String) -> Unit, forwarding the user id
 * unchanged.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class UserNameNavigateAdapter(
    private val receiver: InAppNotificationListViewModel,
) : (String) -> Unit {
    override fun invoke(userId: String) {
        receiver.onUserNameNavigate(userId)
    }
}
