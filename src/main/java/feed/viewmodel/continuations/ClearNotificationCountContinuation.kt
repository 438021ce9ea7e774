/*
 * Asks the use case to clear the notification count and, on success, sets the unread count to
 * zero. Failures go to handleFailure.
 */
package feed.viewmodel.continuations

import app.core.result.Result2
import feed.viewmodel.continuations.HomeFeedViewModel
import timber.log.Timber

internal suspend fun HomeFeedViewModel.clearNotificationCount() {
    Timber.i("clearNotificationCount")

    when (val result = clearNotificationCountUseCase()) {
        is Result2.Success -> {
            Timber.i("clearNotificationCount, success")
            // This runs only after the use case succeeds, so a failed clear leaves the count
            // untouched here.
            setUnreadNotificationCount(count = 0)
        }
        is Result2.Failure -> handleFailure(result.error)
    }
}
