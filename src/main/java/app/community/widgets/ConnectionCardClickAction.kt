/*
 * Adapts a card tap into a no-argument callback that forwards this card's user id and alias id to
 * the widget state's item-click handler.
 */
package app.community.widgets

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState

class ConnectionCardClickAction(
    private val widgetState: UserConnectionsWidgetState,
    private val cardState: UserConnectionCardState
) : () -> Unit {
    override fun invoke() = widgetState.onItemClick(
        cardState.userId,
        cardState.userAliasId
    )
}
