package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import kotlinx.coroutines.flow.asSharedFlow

class ImpressionObserver(private val viewModel: SearchPostViewModelImpl) {

  /**
   * Returns Nothing because collecting a shared flow only ends by cancellation; launch it
   * separately.
   */
  suspend fun observe(): Nothing = viewModel.postCache.events.asSharedFlow().collect { scrollEvent -> viewModel.tracker.track(key = "scroll_content_consumption", params = scrollEvent.eventsMap, postId = scrollEvent.postId, sendToFirebase = true) }
}
