/*
 * Handles a tap on the title. It logs the tap, tracks a community-profile view event, then runs
 * the title continuation in a coroutine on the main dispatcher.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.TitleTextClickedContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handler for title click events.
 */
internal class TitleClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        Timber.i("onTitleTextClicked")
        // Tracking runs synchronously before the launch and uses the community id held at click
        // time, so the track call is made even if the coroutine is later cancelled.
        viewModel.tracker.track(
            eventName = "view_community_profile",
            properties = mapOf(
                "community_id" to viewModel.communityId.value,
                "screen_name" to "community_feed",
            ),
        )
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            TitleTextClickedContinuation(viewModel)()
        }
    }
}
