/*
 * Handles a settings tap by logging it and sending a setting analytics event with an empty
 * parameter map.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import timber.log.Timber

class SettingsClickedFunction(
    private val receiver: InAppNotificationListViewModel,
) : () -> Unit {
    override fun invoke() {
        Timber.i("onSettingsClicked")
        receiver.triggerEvent("setting", emptyMap())
    }
}
