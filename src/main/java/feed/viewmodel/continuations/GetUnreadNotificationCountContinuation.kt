/*
 * Fetches the unread notification count and marks the UI as refreshing while the use case runs. On
 * success it clears the flag and stores the count.
 */
package feed.viewmodel.continuations

import app.core.result.Result2
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun HomeFeedViewModel.getUnreadNotificationCount() {
    Timber.i("getUnreadNotificationCount")

    // The flag is set before the suspending call, so the UI shows refreshing while it waits.
    uiState.update { it.copy(isRefreshing = true) }

    when (val result = unreadCountUseCase()) {
        is Result2.Success -> {
            val unreadCount = result.value

            uiState.update { it.copy(isRefreshing = false) }
            // A null count from the use case is stored as 0.
            setUnreadNotificationCount(count = unreadCount ?: 0)

            Timber.i("Success Fetching Unread Notifications Count: $unreadCount")
        }

        is Result2.Failure -> handleFailure(result.error)
    }
}
