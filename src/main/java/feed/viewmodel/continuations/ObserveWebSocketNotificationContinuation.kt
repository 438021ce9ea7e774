/*
 * Watches notifications from the fetch use case. An unknown-type notification is deactivated by
 * its id; any other type raises the unread notification count in the UI state by one.
 */
package feed.viewmodel.continuations

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun ObserveWebSocketNotificationContinuation(viewModel: HomeFeedViewModel) {
    // observe notifications through webSocket
    viewModel.fetchUseCase().collectLatest {
        Timber.i("observeWebSocketNotification, ${it.notificationType}")
        when(it.notificationType) {
            NotificationType.UNKNOWN -> {
                val id = it.id
                // Launched in the view model scope so the deactivation keeps running even when
                // collectLatest cancels this block because the next notification has arrived.
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    viewModel.deactivateNotification(id)
                }
            }
            else -> {
                // update applies the increment atomically, so a count of 3 always becomes 4.
                viewModel.uiState.update { state ->
                    state.copy(
                        unreadNotificationCount = state.unreadNotificationCount.inc()
                    )
                }
            }
        }
    }
}
