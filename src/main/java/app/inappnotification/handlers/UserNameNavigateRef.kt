/*
 * Turns the view model's user-name navigation into a one-string function value and forwards the
 * string unchanged.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class UserNameNavigateRef(
    private val viewModel: InAppNotificationListViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onUserNameNavigate(it)
    }
}
