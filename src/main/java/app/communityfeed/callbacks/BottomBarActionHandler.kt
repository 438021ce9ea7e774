package app.communityfeed.callbacks

import androidx.compose.runtime.State
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import app.community.feed.CommunityFeedUiState

/**
 * Handler for bottom bar join/leave actions.
 */
internal class BottomBarActionHandler(
    private val viewModel: CommunityFeedViewModel,
    private val participationState: State<CommunityFeedUiState>,
) : () -> Unit {
    override fun invoke() {
        // The status is read when the click happens, not at construction, so the latest UI state
        // decides the action.
        val participationType = participationState.value.participationType
        val shareHandler = ShareClickHandler(viewModel)
        val clickHandler = BottomBarClickHandler(viewModel)
        // Only JOINED leads to sharing (its button is share and invite); every other status goes to the
        // click handler.
        if (participationType == ParticipationStatus.JOINED) {
            shareHandler()
        } else {
            clickHandler(participationType)
        }
    }
}
