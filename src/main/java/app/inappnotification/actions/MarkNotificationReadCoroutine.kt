/*
 * Marks one notification read on the server and mirrors that in UI state. The loading flag is
 * raised for the request, and on success the matching item is flagged as tapped and loading is
 * cleared.
 */
package app.inappnotification.actions

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import app.core.result.Result2
import kotlinx.coroutines.flow.update
import timber.log.Timber

class MarkNotificationReadCoroutine(
    private val viewModel: InAppNotificationListViewModel,
    private val notificationId: Int
) {
    suspend operator fun invoke() {
        Timber.i("markNotificationReadStatus")
        // Set before the request. This method clears it only on success; a failure goes to
        // handleError instead.
        viewModel.uiState.update { it.copy(isLoading = true) }
        when (val result = viewModel.notificationStore.repository.markNotificationReadStatus(notificationId = notificationId)) {
            is Result2.Success -> {
                result.value
                Timber.i("onMarkNotificationStatusSuccess")
                viewModel.uiState.update {
                    // Items are updated in place; the list itself is kept
                    it.inAppNotificationList.map { list ->
                        if (list.id == notificationId) {
                            // Only items whose id equals notificationId change. If none match, the
                            // list is left as it was, but loading is still cleared.
                            list.isTapped = true
                        }
                    }
                    it.copy(
                        isLoading = false, inAppNotificationList = it.inAppNotificationList
                    )
                }
            }
            is Result2.Failure -> viewModel.handleError(result.error)
        }
    }
}
