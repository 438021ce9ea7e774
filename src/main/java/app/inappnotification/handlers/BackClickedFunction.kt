/*
 * Adapts the view model's back handler to a no-argument function value, forwarding each call
 * unchanged.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class BackClickedFunction(
    private val receiver: InAppNotificationListViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onBackClicked()
    }
}
