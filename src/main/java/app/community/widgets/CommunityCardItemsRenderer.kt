/*
 * Renders one community card per list index, each in a row sized to a fixed fraction of the
 * parent's width.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState
import com.zalroria.coto.ui.compositions.cards.CommunitySquareCard

class CommunityCardItemsRenderer(
    private val items: List<CommunitySquareCardState>,
) {

    @Composable
    fun LazyItemScope.RenderItem(index: Int) {
        // The index must be within items, or this throws.
        val state = items[index]
        val cardWidthFraction = 0.9090909f
        Row(
            modifier = Modifier.fillParentMaxWidth(cardWidthFraction),
        ) {
            // The card's participation callback comes from the same state it displays.
            CommunitySquareCard(
                communitySquareCardState = state,
                onParticipationStateChanged = state.onParticipationStatusChanged,
            )
        }
    }
}
