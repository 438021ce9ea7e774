/*
 * Handles feed filter events. Newest only flags the UI to scroll to the top, while Popular shows
 * the loader and refetches the feed.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import app.event.FeedFilterEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun ObserverEventbusThirdContinuation(viewModel: HomeFeedViewModel) {
    viewModel.feedFilterEvents.flow.collectLatest { event ->
        when (event) {
            is FeedFilterEvent.Newest -> {
                viewModel.uiState.update { state ->
                    state.copy(
                        scrollToTop = true
                    )
                }
                Timber.i("Scroll to top action initiated")
            }
            is FeedFilterEvent.Popular -> {
                // The loader is switched on before the fetch so it is visible while the feed
                // reloads.
                viewModel.updateLoader(isLoading = true)
                viewModel.fetchFeed()
            }
        }
    }
}
