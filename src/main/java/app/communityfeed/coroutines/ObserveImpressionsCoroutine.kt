/*
 * Sends every event from the cache repository's events to the tracker under one name with its map,
 * and suspends while collecting.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.asSharedFlow

internal suspend fun CommunityFeedViewModel.observeImpressions() {
    cacheRepository.events.asSharedFlow().collect { event ->
        tracker.track("scroll_content_consumption", event.eventsMap)
    }
}
