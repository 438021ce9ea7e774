/*
 * Turns comment bus events into feed actions. Opened, submitted, deleted and cancelled comments
 * refresh data, a refresh event refetches the feed, and a switch sets the loader from its flag. A
 * loaded share request stores the clipboard flag and share state.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import app.event.CommentEvent
import data.remote.LoadResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun ObserverEventbusContinuation(viewModel: HomeFeedViewModel) {
    // collectLatest cancels any handling still running for an older event when a newer one
    // arrives.
    viewModel.commentEvents.flow.collectLatest { event ->
        when {
            event is CommentEvent.CommentsOpened || event is CommentEvent.CommentSubmitted || event is CommentEvent.CommentDeleted || event is CommentEvent.CommentCancelled -> {
                Timber.i("refreshData")
                viewModel.refreshData()
            }
            event is CommentEvent.CommentRefresh -> {
                viewModel.fetchFeed()
            }
            event is CommentEvent.CommentSwitched -> {
                viewModel.updateLoader(isLoading = event.flag)
            }
            event is CommentEvent.CommentRequestLoaded -> {
                // Only a non-failure result touches share state; a failure leaves the clipboard
                // flag and share target as they were.
                when (event.requestState) {
                    is LoadResult.Failure -> { /* Nothing to share on failure */ }
                    else -> {
                        Timber.i("shareLinkToClipboard: ${event.flag}")
                        viewModel.uiState.update { state ->
                            state.copy(
                                shareLinkToClipboard = event.flag
                            )
                        }
                        // Runs after the clipboard flag is stored and gets the same request state.
                        viewModel.updateShareTo(requestState = event.requestState)
                    }
                }
            }
        }
    }
}
