package app.search.participation

import androidx.paging.compose.LazyPagingItems

import app.ui.model.JoinActionResolver
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.presentation.general.models.State

/**
 * Callback that stores the new participation state on the community item
 * at the changed index and refreshes the paged items.
 */
internal class ParticipationStateUpdater(
    private val state: LazyPagingItems<State>,
    private val changeModel: ParticipationStatusChangeModel,
) : (JoinActionResolver) -> Unit {

    override fun invoke(nextParticipationState: JoinActionResolver) {
        val index = changeModel.index
        // A slot that is not loaded yet reads as null. An index outside the snapshot throws.
        val communityItem = state.itemSnapshotList[index]
        // Null slots and non-card items are skipped, but a refresh is still requested.
        if (communityItem is CommunityHorizontalCardState) {
            communityItem.participationState = nextParticipationState
        }
        // Reloads the pages so the list redraws after the change.
        state.refresh()
    }
}
