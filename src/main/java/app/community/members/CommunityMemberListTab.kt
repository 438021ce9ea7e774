/*
 * Renders the member list tab: an optional invite-link button and add-connections button, then a
 * pull-to-refresh paging list. The list is fed by two paging state and cursor pairs, the main
 * members stream and the requested stream. A LaunchedEffect collects refreshCount and calls
 * onRefresh for each positive value, while the pull gesture calls the same onRefresh. Every
 * callback defaults to a stateless no-op object, so callers pass only the actions they need.
 */
package app.community.members

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.InviteLinkButton
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryButton
import app.ui.button.ThemeBorderColor
import app.ui.compositions.PullToRefresh
import app.userlisting.sheets.LazyPagingList
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import result.ScreenOutcome
import world.eve.coto.R

@Composable
internal fun CommunityMemberListTab(
    pagingItems: List<State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    modifier: Modifier = Modifier,
    inviteText: String = "",
    showInvite: Boolean = false,
    onInviteClick: () -> Unit = DefaultPrimaryAction,
    onAddConnectionsClick: () -> Unit = DefaultSecondaryAction,
    onRetry: () -> Unit = DefaultRetryAction,
    onRefreshItems: () -> Unit = DefaultRefreshAction,
    onRefresh: () -> Unit = DefaultBackAction,
    refreshCount: Flow<Long> = flowOf(0L),
) {
    // Keyed on refreshCount, so collection restarts when a different flow is passed; the default
    // flowOf(0L) emits a single 0, which never triggers onRefresh.
    LaunchedEffect(refreshCount) {
        // Only values above zero call onRefresh; for example emissions 0, 3, 0 call it once.
        refreshCount.collect(PositiveCountCollector(onPositive = onRefresh))
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When showInvite is false, neither button is shown and the list sits at the top of the
        // column.
        if (showInvite) {
            InviteLinkButton(iconUrl = inviteText, onClick = onInviteClick)
            Box(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Forwards taps to onAddConnectionsClick and is sized to its content, aligned to
                // the start of the padded box.
                SecondaryButton(
                    state = ButtonSpec.Pending(
                        text = stringResource(R.string.add_connections_to_community),
                        icon = R.drawable.ic_add_user,
                        textStyle = null,
                        textColor = ThemeBorderColor
                    ),
                    onClick = onAddConnectionsClick,
                    modifier = Modifier.wrapContentWidth().align(Alignment.CenterStart)
                )
            }
        }
        // The caller's modifier is applied here, not to the Column.
        PullToRefresh(modifier, onRefresh) {
            // The requested pair is passed as the list's secondary source; onRefreshItems becomes
            // the load-more callback.
            LazyPagingList(
                lazyItems = pagingItems,
                pagingState = pagingState,
                pageCursor = pageCursor,
                secondaryPagingState = requestedPagingState,
                secondaryPageCursor = requestedPageCursor,
                onRetry = onRetry,
                onLoadMore = onRefreshItems,
            )
        }
    }
}
