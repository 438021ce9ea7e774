/*
 * When invoked, forwards the single scroll impression given at construction to the view model's
 * cacheRepository.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import feed.impression.ScrollEvent

class ItemImpressionHandler(
    private val viewModel: CommunityFeedViewModel,
    private val impression: ScrollEvent,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.cacheRepository.onImpression(impression)
    }
}
