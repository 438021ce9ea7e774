/*
 * Collects the view model's post event bus. Opened, submitted, deleted and cancelled comment
 * events trigger refreshData. CommentRequestChanged updates the clipboard-share flag and the share
 * target unless its request state is a failure. Other events are ignored, and collectLatest
 * cancels unfinished handling when a newer event arrives.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import app.event.CommentEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import data.remote.LoadResult
import timber.log.Timber

class PostEventsCollector(
    private val viewModel: CommunityFeedViewModel,
) {
    suspend fun observe() {
        viewModel.postEventBus.flow.collectLatest { event ->
            when (event) {
                is CommentEvent.CommentsOpened,
                is CommentEvent.CommentSubmitted,
                is CommentEvent.CommentDeleted,
                is CommentEvent.CommentCancelled,
                    -> {
                    viewModel.refreshData()
                }

                is CommentEvent.CommentRequestChanged -> {
                    // A failed request state leaves both shareLinkToClipboard and the share target
                    // unchanged.
                    when (val requestAction = event.requestState) {
                        is LoadResult.Failure -> {
                            // No action
                        }

                        else -> {
                            // The event's flag becomes the shareLinkToClipboard value.
                            val canCreatePost = event.flag
                            Timber.i("shareLinkToClipboard")
                            viewModel.uiState.update {
                                it.copy(
                                    shareLinkToClipboard = canCreatePost
                                )
                            }
                            // The flag is written to uiState first, then updateShareTo receives
                            // the non-failure request state.
                            viewModel.updateShareTo(requestAction)
                        }
                    }
                }

                else -> {
                    // No action
                }
            }
        }
    }
}
