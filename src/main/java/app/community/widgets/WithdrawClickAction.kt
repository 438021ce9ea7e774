/*
 * Binds one card's user id and alias id to the widget state's withdraw handler as a no-argument
 * callback.
 */
package app.community.widgets

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState

/**
 * Same shape as ConnectClickAction, but it calls onWithdrawClick instead.
 */
class WithdrawClickAction(
    private val widgetState: UserConnectionsWidgetState,
    private val cardState: UserConnectionCardState
) : () -> Unit {
    override fun invoke() {
        widgetState.onWithdrawClick(cardState.userId, cardState.userAliasId)
    }
}
