/*
 * Deactivates one in-app notification through the repository and, when asked, drops it from the
 * view model's shared events list and republishes that list in the UI state. A failed result goes
 * to the view model's handleError and leaves the list untouched.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import app.core.result.Result2
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class DeactivateNotificationContinuation(
    private val notificationId: Int,
    private val viewModel: InAppNotificationListViewModel,
    private val removeFromList: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.i("Deactivate notification called to deactivate notification with id: $notificationId")
        when (val result = viewModel.linkProvider.repository.deactivateNotification(notificationId = notificationId)) {
            is Result2.Success -> {
                // With removeFromList false, a successful deactivation changes no local state at
                // all.
                if (removeFromList) {
                    val notification = viewModel.events.find { it.id == notificationId }
                    viewModel.events.remove(notification)
                    viewModel.uiState.update {
                        it.copy(
                            inAppNotificationList = viewModel.events
                        )
                    }
                }
            }

            is Result2.Failure -> viewModel.handleError(result.error)
        }
    }
}
