/*
 * Renders a paged feed of card states in a lazy column and sends each item to the composable that
 * matches its state type. Horizontal card states are copied with their current list index before
 * rendering, while square and list cards are passed through unchanged. Participation changes from
 * community and square cards go to the caller's callback. While Paging appends the next page, a
 * loading footer follows the items.
 */
package app.feed.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.ui.compositions.cards.CommunityListCard
import com.zalroria.coto.ui.compositions.cards.CommunitySquareCard
import com.zalroria.coto.ui.compositions.cards.MyCommunityHorizontalCard
import com.zalroria.coto.ui.compositions.cards.communityCard

/**
 * An item matching none of the four types, including a null placeholder, renders nothing, since
 * the when has no else branch.
 */
@Composable
fun CommunityList(
  states: LazyPagingItems<State>,
  onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
  modifier: Modifier = Modifier,
  spacing: Dp = 0.dp,
) {
  // fillMaxSize is chained onto the caller's modifier, so the list always fills its space; for
  // example, spacing 8.dp across three items leaves two 8dp gaps.
  LazyColumn(modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(spacing)) {
    // Each card kind is rendered by its own composable; horizontal cards get their list position
    itemsIndexed(states) { index, state ->
      when (state) {
        is CommunityHorizontalCardState -> communityCard(state.copy(index = index), onParticipationStatusChanged)
        is MyCommunityHorizontalCardState -> MyCommunityHorizontalCard(state.copy(index = index))
        is CommunitySquareCardState -> CommunitySquareCard(state, onParticipationStatusChanged)
        is CommunityListCardState -> CommunityListCard(state)
      }
    }
    when {
      // The footer shows only while append is Loading, not during refresh, prepend or errors.
      states.loadState.append is LoadState.Loading -> item(null, null, LoadingFooterContent.loadingFooter)
    }
  }
}
