package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handler for bottom bar click.
 */
internal class BottomBarClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : (ParticipationStatus) -> Unit {
    override fun invoke(participationType: ParticipationStatus) {
        Timber.i("onBottomBarClick, $participationType")
        // Runs in viewModelScope on the main dispatcher, so the join request is cancelled if the
        // view model is cleared.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            // Both join-enabled statuses, including the not-allowed one, request a forced join;
            // every other status sends forceJoined = false.
            if (participationType == ParticipationStatus.JOIN_ENABLED || participationType == ParticipationStatus.JOIN_ENABLED_BUT_NOT_ALLOWED_TO_JOIN) {
                viewModel.onCommunityJoinClicked(communityId = viewModel.communityId.value, forceJoined = true)
            } else {
                viewModel.onCommunityJoinClicked(communityId = viewModel.communityId.value, forceJoined = false)
            }
        }
    }
}
