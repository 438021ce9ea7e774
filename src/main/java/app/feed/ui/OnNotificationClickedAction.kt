/*
 * Handles the notification button by logging and tracking notification_inbox. It then starts two
 * coroutines on the main dispatcher in viewModelScope.
 */
package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import feed.viewmodel.continuations.clearNotificationCount
import feed.viewmodel.continuations.OnNotificationClickedContinuation
import kotlinx.coroutines.launch
import timber.log.Timber

class OnNotificationClickedAction(private val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        Timber.i("onNotificationClicked")
        model.analyticsTracker.track("notification_inbox")
        // Launched separately, so clearing the count and running OnNotificationClickedContinuation
        // do not wait on each other.
        model.viewModelScope.launch(model.dispatcherProvider.main) { model.clearNotificationCount() }
        model.viewModelScope.launch(model.dispatcherProvider.main) { OnNotificationClickedContinuation(model) }
    }
}
