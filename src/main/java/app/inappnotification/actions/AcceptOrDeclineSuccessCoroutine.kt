/*
 * Finishes an accept or decline action. It clears the loading flag and marks the notification
 * read, then starts the deactivation continuation in the view model's scope.
 */
package app.inappnotification.actions

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

class AcceptOrDeclineSuccessCoroutine(
    private val viewModel: InAppNotificationListViewModel,
    private val notificationId: Int
) {
    operator fun invoke(): Job {
        Timber.i("onAcceptOrDeclineSuccess")
        viewModel.uiState.update { it.copy(isLoading = false) }
        viewModel.markNotificationRead(notificationId)
        // The returned Job lets the caller wait for or cancel the deactivation, which runs on the
        // main dispatcher with the flag set to true.
        return viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main,
            block = DeactivateNotificationContinuation(notificationId, viewModel, true)
        )
    }
}
