/*
 * Reloads community data whenever one of six community event kinds arrives on the view model's
 * event flow, and ignores the rest. observe suspends for as long as collection runs, so it needs
 * its own coroutine.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import app.event.CommunityEvent
import kotlinx.coroutines.flow.collectLatest

class CommunityEventsCollector(
    private val viewModel: CommunityFeedViewModel,
) {
    suspend fun observe() {
        // With collectLatest, handling still suspended for one event is cancelled when the next
        // event arrives.
        viewModel.communityEvent.flow.collectLatest { event ->
            when (event) {
                is CommunityEvent.Loading,
                is CommunityEvent.Retry,
                is CommunityEvent.Dismiss,
                is CommunityEvent.Close,
                is CommunityEvent.Back,
                is CommunityEvent.Empty2,
                    -> {
                    viewModel.updateCommunity()
                }

                else -> {
                    // No action
                }
            }
        }
    }
}
