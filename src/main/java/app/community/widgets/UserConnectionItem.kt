/*
 * Renders one connection card in a lazy list and builds its connect, withdraw and tap callbacks
 * from the same widget and card state. The tap callback passes the card's user id and alias id to
 * the widget's item-click handler.
 */
package app.community.widgets

import androidx.compose.runtime.Composable

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState
import com.zalroria.coto.ui.compositions.cards.ConnectionCard

/**
 * Lazy-list item content that draws one connection card.
 */
@Composable
fun UserConnectionItem(
    cardState: UserConnectionCardState,
    widgetState: UserConnectionsWidgetState
) {
    // isLoading is passed as false on every call, so this item never asks the card for its loading
    // form.
    ConnectionCard(
        state = cardState,
        isLoading = false,
        onConnectClick = ConnectClickAction(widgetState, cardState),
        onWithdrawClick = WithdrawClickAction(widgetState, cardState),
        onItemClick = ConnectionCardClickAction(widgetState, cardState)
    )
}
