/*
 * Shows exactly one of four things: a spinner during the first load, an error with a retry button,
 * an empty message, or the paged list of community cards. The caller's flags pick the state, and
 * the paging items supply the list, its retry and its append spinner.
 */
package app.communities.list

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.ui.compositions.cards.CommunityListCard
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * A paged list of community cards with its three other states: loading the first page, an error on
 * it (with a retry), and an empty list (with its icon, text and, when shown, an action).
 */
@Composable
fun CommunityListScreen(
    items: LazyPagingItems<State>,
    isRefreshComplete: Boolean,
    isInitialLoading: Boolean,
    hasInitialError: Boolean,
    onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
    emptyTextBody: String,
    @DrawableRes emptyIcon: Int,
    emptyAction: () -> Unit,
    showEmptyAction: Boolean,
    modifier: Modifier = Modifier,
) {
    // The Box centres the spinner, error and empty views; the list fills the Box.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Branches are checked in order, so loading wins over an error: with isInitialLoading and
        // hasInitialError both true, only the spinner is shown.
        when {
            isInitialLoading -> CircularProgressIndicator()
            hasInitialError -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.something_went_wrong), style = LocalTypography.current.caption)
                // retry() asks the paging items to run the failed load again.
                Button(onClick = { items.retry() }) { Text(text = stringResource(R.string.retry)) }
            }
            // The empty view needs both a finished refresh and zero items. With zero items while a
            // refresh is still running, control falls through to the list, which is empty.
            isRefreshComplete && items.itemCount == 0 -> Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // emptyIcon must be a drawable resource id, because painterResource loads it here.
                Icon(painter = painterResource(emptyIcon), contentDescription = null)
                Text(text = emptyTextBody, color = LocalEveColors.current.textPrimary, style = LocalTypography.current.caption)
                // The action button is optional, but its label is always the explore community
                // string.
                if (showEmptyAction) {
                    Button(onClick = emptyAction) { Text(text = stringResource(R.string.explore_community)) }
                }
            }
            else -> LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Reading items[index] also lets paging load more pages near the end. Null
                // placeholders and states that are not community cards draw nothing.
                items(items.itemCount) { index ->
                    when (val state = items[index]) {
                        is CommunityListCardState -> CommunityListCard(state)
                        else -> {}
                    }
                }
                // While the next page is being appended, a spinner is added as the last item.
                if (items.loadState.append is LoadState.Loading) {
                    item { CircularProgressIndicator(modifier = Modifier.padding(16.dp)) }
                }
            }
        }
    }
}
