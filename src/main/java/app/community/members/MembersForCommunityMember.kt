/*
 * Requests the member list once on entering composition, then passes the list, both paging state
 * and cursor pairs, and the callbacks on to CommunityMemberListTab.
 */
package app.community.members

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import result.ScreenOutcome

/**
 * With the effect keyed on Unit, recompositions never call getUserList again, even with a new
 * lambda. Unset callbacks do nothing, and refreshTicks defaults to a single 0L.
 */
@Composable
fun MembersForCommunityMember(
    lazyRowItems: List<State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    refreshTicks: Flow<Long> = flowOf(0L),
    onRetry: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onReload: () -> Unit = {},
    getUserList: () -> Unit
) {
    // Loads the member list once when first composed
    LaunchedEffect(Unit) { getUserList() }

    // Names change on the way: onLoadMore feeds onRefreshItems, onReload feeds onRefresh, and
    // refreshTicks feeds refreshCount.
    CommunityMemberListTab(
        pagingItems = lazyRowItems,
        pagingState = pagingState,
        pageCursor = pageCursor,
        requestedPagingState = requestedPagingState,
        requestedPageCursor = requestedPageCursor,
        onRetry = onRetry,
        onRefreshItems = onLoadMore,
        onRefresh = onReload,
        refreshCount = refreshTicks
    )
}
