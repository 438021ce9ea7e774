/*
 * Listens to the post event bus while the calling coroutine runs. For comment request changes that
 * are not failures, it stores the event's flag as the clipboard setting and passes the request
 * state to updateShareTo.
 */
package app.inappnotification.actions

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import app.event.CommentEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import timber.log.Timber

class ObservePostEventBusCoroutine(
    private val viewModel: InAppNotificationListViewModel
) {
    suspend operator fun invoke() {
        // collectLatest cancels the handling of an earlier event when a newer one arrives, so only
        // the latest event is sure to finish.
        viewModel.postEventBus.flow.collectLatest { event ->
            when (event) {
                is CommentEvent.CommentRequestChanged -> {
                    // A failed request is dropped: returning from the lambda skips this event
                    // only, and collection goes on.
                    when (event.requestState) {
                        is data.remote.LoadResult.Failure -> return@collectLatest
                        else -> {
                            val shareLinkToClipboard = event.flag
                            Timber.i("shareLinkToClipboard")
                            viewModel.uiState.update { it.copy(shareLinkToClipboard = shareLinkToClipboard) }
                            viewModel.updateShareTo(event.requestState)
                        }
                    }
                }
                else -> { /* ignore */ }
            }
        }
    }
}
