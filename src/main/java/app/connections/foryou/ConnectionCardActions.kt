/*
 * Click handlers for a recommendation card, written as function objects that capture the view
 * model and the card, so the grid can pass them wherever a () -> Unit is expected. Connect and
 * withdraw also carry the card's list index and send it to the view model with the card's user id
 * and alias id. Opening the profile needs only the two ids.
 */
package app.connections.foryou

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl

/** Sends a connection request for the card at index. */
internal class ConnectClickAction(
    private val viewModel: ConnectionsForYouViewModelImpl,
    private val index: Int,
    private val card: UserConnectionCardState,
) : () -> Unit {
    override fun invoke() {
        // The index is fixed when the action is built, so a handler kept after the list changes
        // still sends the old index.
        viewModel.onConnectClicked(index, card.userId, card.userAliasId)
    }
}

/** Withdraws the pending request of the card at index. */
internal class WithdrawClickAction(
    private val viewModel: ConnectionsForYouViewModelImpl,
    private val index: Int,
    private val card: UserConnectionCardState,
) : () -> Unit {
    override fun invoke() {
        viewModel.onWithdrawClicked(index, card.userId, card.userAliasId)
    }
}

/** Opens the card's profile. */
internal class ItemClickAction(
    private val viewModel: ConnectionsForYouViewModelImpl,
    private val card: UserConnectionCardState,
) : () -> Unit {
    override fun invoke() {
        viewModel.onItemClicked(card.userId, card.userAliasId)
    }
}
