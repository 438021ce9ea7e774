/*
 * Sends each event from the view model's impression emitter to analytics as a scroll consumption
 * event keyed by its post id, until the collecting coroutine is cancelled.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.asSharedFlow

suspend fun ObserveImpressionsContinuation(viewModel: HomeFeedViewModel) {
    viewModel.impressionEmitter.events.asSharedFlow().collect { event ->
        viewModel.analytics.track(
            eventName = "scroll_content_consumption",
            properties = event.eventsMap,
            eventId = event.postId
        )
    }
}
