/*
 * Passes one scroll impression unchanged to the view model's impression emitter.
 */
package feed.viewmodel.continuations

import feed.viewmodel.continuations.HomeFeedViewModel
import feed.impression.ScrollEvent

suspend fun OnItemImpressionContinuation(viewModel: HomeFeedViewModel, impression: ScrollEvent) {
    viewModel.impressionEmitter.onImpression(impression)
}
