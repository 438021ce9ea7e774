/*
 * Applies user bus events to the feed. A loaded user fills in the name and avatar, and a follow
 * zeroes the notification count and then clears it through the view model. All other events change
 * nothing.
 */
package feed.viewmodel.continuations

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import app.event.UserEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun ObserverEventbusSecondContinuation(viewModel: HomeFeedViewModel) {
    viewModel.userEvents.flow.collectLatest { event ->
        when (event) {
            is UserEvent.UserLoaded -> {
                viewModel.uiState.update { state ->
                    state.copy(
                        userName = event.user.userName,
                        avatarUrl = event.user.avatarUrl
                    )
                }
            }
            is UserEvent.UserFollow -> {
                Timber.i("Clearing notification counts")
                viewModel.updateNotificationCount(0)
                // Launched separately so that collectLatest does not cancel the clearing when a
                // new event arrives.
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    viewModel.clearNotificationCount()
                }
            }
            else -> { /* Nothing to do */ }
        }
        // Every event except UserBlock emits UserBlock onto the same bus. UserBlock hits the no-op
        // branch and is not re-emitted, so the chain stops after one extra event.
        if (event != UserEvent.UserBlock) {
            viewModel.userEvents.emit(UserEvent.UserBlock)
        }
    }
}
