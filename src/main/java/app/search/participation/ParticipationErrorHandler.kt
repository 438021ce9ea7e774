/*
 * Undoes a participation change after a failed join action. It writes the previous state back onto
 * the card at the changed index, reloads the paged list, then shows the server error toast with
 * the error text.
 */
package app.search.participation

import android.content.Context

import androidx.paging.compose.LazyPagingItems

import app.general.extensions.showToast
import app.ui.model.JoinActionResolver
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.presentation.general.models.State

import world.eve.coto.R

/**
 * Callback that restores the previous participation state on the community item,
 * refreshes the paged items and shows the server error message.
 */
internal class ParticipationErrorHandler(
    private val state: LazyPagingItems<State>,
    private val changeModel: ParticipationStatusChangeModel,
    private val context: Context,
) : (String?, JoinActionResolver) -> Unit {

    override fun invoke(error: String?, previousParticipationState: JoinActionResolver) {
        val index = changeModel.index
        // The index is a position in the current snapshot, so it must fall within the loaded
        // items; entries that are not community cards keep their state.
        val communityItem = state.itemSnapshotList[index]
        if (communityItem is CommunityHorizontalCardState) {
            communityItem.participationState = previousParticipationState
        }
        // The list is reloaded even when no card was updated.
        state.refresh()
        context.showToast(R.string.server_error_message, error)
    }
}
