package app.community.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.common.presentation.widgets.melmelor.models.MelmeLorState
import com.zalroria.coto.ui.compositions.cards.ConnectionCard

/**
 * Lazy-list item content that draws one connection card per index.
 */
class UserConnectionItem(
    private val cards: List<UserConnectionCardState>,
    private val widgetState: MelmeLorState
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The list supplies index, which must be below cards.size.
        val card = cards[index]
        // Each card gets its own action objects bound to itself, and is never shown as loading.
        ConnectionCard(
            state = card,
            isLoading = false,
            connectClick = ConnectClickAction(widgetState, card),
            withdrawClick = WithdrawClickAction(widgetState, card),
            cardClick = ConnectionCardClickAction(widgetState, card)
        )
    }
}
