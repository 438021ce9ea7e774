package app.bottomnav.tasks

import com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl
import app.event.CommunityTabEvent
import kotlinx.coroutines.flow.collect
import timber.log.Timber

/**
 * Handles events emitted by the in-app event bus that are relevant to the bottom navigation.
 * It updates the bottom navigation bar's "notification dot" and resets the event to Refresh once handled.
 */
class ObserveBottomNavEvent(private val viewModel: BottomNavigationViewModelImpl) {

    suspend operator fun invoke(): Unit = viewModel.bottomNavEvent.flow.collect { event ->
        if (event is CommunityTabEvent.PostsUnreadChanged) {
            val newNotificationCount = event.postsUnreadCount
            // A zero or negative count hides the dot.
            val shouldShowDot = newNotificationCount > 0
            // Rebuilds only when dot visibility flips, so repeated counts cause no redundant list
            // emissions.
            if (shouldShowDot != viewModel.shouldShowExploreDot) {
                Timber.i("updated notification dot to be $shouldShowDot")
                viewModel.shouldShowExploreDot = shouldShowDot
                viewModel.bottomNavigationList = viewModel.buildBottomNavigationList()
                viewModel.navigationStateFlow.value = viewModel.bottomNavigationList
            }
        }

        // Resetting to Refresh lets the same event be handled again; skipping Refresh itself
        // prevents an endless emit loop.
        if (event != CommunityTabEvent.Refresh) {
            viewModel.bottomNavEvent.emit(CommunityTabEvent.Refresh)
        }
    }
}
