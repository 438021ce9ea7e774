/*
 * Callback for the share button that logs a share_and_invite event and then either resets the
 * share result or runs the share continuation.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.ShareClickedContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import data.remote.LoadResult
import kotlinx.coroutines.launch
import timber.log.Timber

class ShareClickHandler(private val viewModel: CommunityFeedViewModel) : () -> Unit {
    override fun invoke() {
        Timber.i("onShareClicked")
        val communityId: String = viewModel.communityId.value
        // The event is tracked even when the community id is empty.
        viewModel.tracker.track("share_and_invite", mapOf("community_id" to communityId))
        // An empty id sets the share result to LoadResult.Idle without a coroutine. Any other id
        // runs ShareClickedContinuation on the main dispatcher.
        when (viewModel.communityId.value.isEmpty()) {
            true -> viewModel.updateShareTo(LoadResult.Idle)
            false -> viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                ShareClickedContinuation(viewModel)()
            }
        }
    }
}
