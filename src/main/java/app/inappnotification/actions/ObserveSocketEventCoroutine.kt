package app.inappnotification.actions

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import timber.log.Timber

class ObserveSocketEventCoroutine(
    private val viewModel: InAppNotificationListViewModel
) {
    suspend operator fun invoke() {
        Timber.i("observeNotificationSocketEvent")
        // collectLatest cancels the block for an event still being processed when a newer one
        // arrives.
        viewModel.userRepository().collectLatest { data ->
            Timber.i("onNewNotificationEventReceived")
            // Newest events go to the front, and a copy of the events list is put into state each time.
            viewModel.events.add(0, data)
            viewModel.uiState.update { it.copy(inAppNotificationList = viewModel.events.toMutableList()) }
            viewModel.disableUnknownNotifications(notification = data)
        }
    }
}
