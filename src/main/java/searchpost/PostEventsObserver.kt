/*
 * Reacts to comment events from the post event bus: refreshes reset the paging source, request
 * changes update share state, and anything else is ignored.
 */
package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import app.event.CommentEvent
import kotlinx.coroutines.flow.collectLatest

class PostEventsObserver(private val viewModel: SearchPostViewModelImpl) {

  /**
   * collectLatest cancels handling of an earlier event if a newer one arrives.
   */
  suspend fun observe() = viewModel.postEventBus.flow.collectLatest {

    when (it) {
      is CommentEvent.CommentRefresh -> viewModel.resetPagingDataSource(reset = true)
      is CommentEvent.CommentRequestChanged -> viewModel.updateShareTo(requestState = it.requestState, shareLinkToClipboard = it.flag)
      else -> Unit
    }
  }
}
