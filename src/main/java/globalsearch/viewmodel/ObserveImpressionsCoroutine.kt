/*
 * Sends every scroll event from cachedConfigs.events to the tracker as a
 * "scroll_content_consumption" event, with the event's map as properties and its postId as
 * eventId.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import kotlinx.coroutines.flow.asSharedFlow

internal class ObserveImpressionsCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    suspend operator fun invoke() {
        // Collecting a shared flow never ends normally, so invoke suspends until its coroutine is
        // cancelled.
        viewModel.cachedConfigs.events.asSharedFlow().collect { scroll ->
            viewModel.tracker.track(
                eventName = "scroll_content_consumption",
                properties = scroll.eventsMap,
                eventId = scroll.postId,
            )
        }
    }
}
