package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Sends every impression to analytics under one event name; never returns normally, because
 * collecting a shared flow only ends by cancellation.
 */
suspend fun ObserveImpressionsContinuation(viewModel: HomeFeedViewModel) {
    viewModel.impressionEmitter.events.asSharedFlow().collect { event ->
        viewModel.analytics.trackEvent(
            name = "scroll_content_consumption",
            eventMap = event.eventsMap,
            postId = event.postId,
            isHomeEventType = true
        )
    }
}
