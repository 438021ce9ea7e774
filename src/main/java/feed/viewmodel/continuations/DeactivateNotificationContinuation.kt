/*
 * Deactivates one notification by id through the held repository. Success is only logged, and a
 * failure is passed to onFailure rather than handleFailure.
 */
package feed.viewmodel.continuations

import app.core.result.Result2
import feed.viewmodel.continuations.HomeFeedViewModel
import timber.log.Timber

internal suspend fun HomeFeedViewModel.deactivateNotification(notificationId: Int) {
    Timber.i("Deactivate notification called to deactivate notification with id: $notificationId")

    when (val result = notificationRepositoryHolder.repository.deactivateNotification(notificationId)) {
        is Result2.Success -> Timber.i("Deactivate notification is succeed")
        is Result2.Failure -> onFailure(result.error)
    }
}
