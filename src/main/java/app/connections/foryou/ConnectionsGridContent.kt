/*
 * Builds the lazy-grid content for the connections list: one connection card for each entry in the
 * state's list, then two loading placeholders while the status is Empty2. The class stands in for
 * a LazyGridScope lambda and reads both State2 values on each invoke, so the grid follows their
 * current values whenever it is rebuilt.
 */
package app.connections.foryou

import androidx.compose.ui.Modifier
import app.compose.State2
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ui.animation.LazyLoadingAnimation
import androidx.compose.foundation.layout.fillMaxWidth
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.features.connectionsforyou.presentation.models.ConnectionsForYouState
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl
import com.zalroria.coto.ui.compositions.cards.ConnectionCard
import result.ScreenOutcome

internal class ConnectionsGridContent(
    private val state: State2<ConnectionsForYouState>,
    private val viewModel: ConnectionsForYouViewModelImpl,
    private val connectionStatus: State2<ScreenOutcome>,
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        gridScope.apply {
            with(state.value.list) {
                // The item count is the list size at this invoke, and the contentType lambda
                // returns null for every index, so all cards share one content type.
                items(this.size, contentType = { index -> this[index]; null }) {
                    val connection: UserConnectionCardState? = this@with[it]

                    // A null entry still takes an item slot but draws nothing.
                    if (connection != null) {
                        // The connect and withdraw actions get the item index along with the card
                        // state, but the item-click action gets only the card state.
                        ConnectionCard(
                            state = connection,
                            isLoading = false,
                            onConnectClick = ConnectClickAction(viewModel, it, connection),
                            onWithdrawClick = WithdrawClickAction(viewModel, it, connection),
                            onItemClick = ItemClickAction(viewModel, connection),
                        )
                    }
                }
            }
            //AN ANIMATION TO LOAD MORE ITEMS
            if (connectionStatus.value is ScreenOutcome.Empty2) repeat(2) {
                // Each repeat adds its own full-width placeholder item after the cards, so two of
                // them show at the end of the grid.
                item {
                    LazyLoadingAnimation(
                        modifier = Modifier.fillMaxWidth(),
                        80
                    )
                }
            }
        }
    }
}
