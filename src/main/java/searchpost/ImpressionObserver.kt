/*
 * Forwards each cached scroll event to the tracker as a content consumption event.
 */
package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import kotlinx.coroutines.flow.asSharedFlow

class ImpressionObserver(private val viewModel: SearchPostViewModelImpl) {

  /**
   * The Nothing return type means collection never finishes normally; it runs until the calling
   * coroutine is cancelled.
   */
  suspend fun observe(): Nothing = viewModel.postCache.events.asSharedFlow().collect { scrollEvent -> viewModel.tracker.track(eventName = "scroll_content_consumption", properties = scrollEvent.eventsMap, eventId = scrollEvent.postId) }
}
