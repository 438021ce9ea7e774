package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import app.event.CommentEvent
import kotlinx.coroutines.flow.collectLatest

class PostEventsObserver(private val viewModel: SearchPostViewModelImpl) {

  /**
   * collectLatest cancels work for an event if a newer one arrives; other event types are ignored.
   */
  suspend fun observe() = viewModel.postEventBus.events().collectLatest {

    when (it) {
      is CommentEvent.CommentRefresh -> viewModel.resetPagingDataSource(forceRefresh = true)
      is CommentEvent.CommentRequestChanged -> viewModel.updateShareTo(commentId = it.requestState, isLiked = it.flag)
      else -> Unit
    }
  }
}
