/*
 * Shows the join-requests list. It asks once for the requested users, then passes both sets of
 * paging flows to CommunityMemberListTab, fixing every callback to ParticipationStatus.REQUESTED.
 */
package app.community.members

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.StateFlow
import result.ScreenOutcome

/**
 * The join-requests tab of [membersTabs]: the requested users, loaded on first composition, with the
 * requested paging state and cursor as the list's own.
 */
@Composable
fun MembersListCompact(
    getUserList: (ParticipationStatus) -> Unit,
    requestedPagingItems: List<State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    loadMore: (ParticipationStatus) -> Unit,
    retry: (ParticipationStatus) -> Unit,
    onBlock: (ParticipationStatus) -> Unit,
    countFlow: StateFlow<Long>,
) {
    // Keyed on Unit, so the request runs on the first composition only and never on recomposition.
    // Later pages come through loadMore.
    LaunchedEffect(Unit) { getUserList(ParticipationStatus.REQUESTED) }
    // The requested flows fill the tab's pagingState and pageCursor. This function's pagingState
    // and pageCursor go into the tab's requested* slots. onRefresh calls onBlock, and the count
    // comes from countFlow.
    CommunityMemberListTab(
        pagingItems = requestedPagingItems,
        pagingState = requestedPagingState,
        pageCursor = requestedPageCursor,
        requestedPagingState = pagingState,
        requestedPageCursor = pageCursor,
        onRefreshItems = { loadMore(ParticipationStatus.REQUESTED) },
        onRetry = { retry(ParticipationStatus.REQUESTED) },
        onRefresh = { onBlock(ParticipationStatus.REQUESTED) },
        refreshCount = countFlow
    )
}
