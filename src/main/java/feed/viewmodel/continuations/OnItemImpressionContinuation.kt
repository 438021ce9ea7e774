package feed.viewmodel.continuations

import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel
import feed.impression.ScrollEvent

/**
 * Hands the scroll event to the emitter, whose events reach analytics via
 * ObserveImpressionsContinuation.
 */
suspend fun OnItemImpressionContinuation(viewModel: HomeFeedViewModel, impression: ScrollEvent) {
    viewModel.impressionEmitter.onImpression(impression)
}
