/*
 * Renders a community's member list in a layout chosen by its joining type. membersForJoiningType
 * is the entry point: OPEN shows one joined-members list through membersForOpenCommunityOwner,
 * CLOSED shows two tabs through membersTabs, and any other kind only logs. Every path passes the
 * same paging-state and cursor flows down to CommunityMemberListTab or MembersListCompact. The
 * joined list wraps the status-taking callbacks so they are called with JOINED. The joined list
 * also starts a user-list fetch from a LaunchedEffect keyed on Unit when it enters composition.
 */
package app.community.members

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import result.ScreenOutcome
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import timber.log.Timber
import app.tabs.TabViewConfig
import app.tabs.TabViewItem
import app.tabs.TabRow
import ui.theme.EveColors
import world.eve.coto.R

/**
 * Tabs with the joined members and the pending join requests of a community.
 */
@Composable
fun membersTabs(
    joinedPagingItems: List<com.zalroria.coto.presentation.general.models.State>,
    requestedPagingItems: List<com.zalroria.coto.presentation.general.models.State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    inviteButtonIconUrl: String,
    isEnabled: Boolean,
    onInviteToCommunity: () -> Unit,
    onAddUsersToCommunity: () -> Unit,
    loadMore: (ParticipationStatus) -> Unit,
    retry: (ParticipationStatus) -> Unit,
    onBlock: (ParticipationStatus) -> Unit = { _ -> },
    countFlow: StateFlow<Long> = MutableStateFlow(0L),
    getUserList: (ParticipationStatus) -> Unit
) {
    // The context is read here in the composable scope because the remember block below is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    // The tab list is rebuilt when the count flow or either item list changes
    val tabs = remember(countFlow, joinedPagingItems, requestedPagingItems) {
        // Both titles hold list sizes read when this block runs, and a new countFlow or item list
        // instance rebuilds them. If the caller omits countFlow, the default makes a new flow on every
        // call, so the key differs and the tabs are rebuilt on each recomposition.
        val allMembersText: String =
            context.getString(
                R.string.all_members_with_count,
                joinedPagingItems.size
            )

        // This title counts the items now in requestedPagingItems, not the value of countFlow, so
        // three pending requests pass 3 as the format argument.
        val requestedText = context.getString(
            R.string.join_request_count,
            requestedPagingItems.size
        )

        // The joined tab is listed first and the requests tab second. The joined tab wraps
        // loadMore, retry and onBlock so each is called with JOINED, and its effect fetches the
        // JOINED list when that content enters composition. The requests tab passes the
        // status-taking callbacks on to MembersListCompact unchanged, so no status is fixed here.
        listOf(
            TabViewItem(
                title = allMembersText,
                content = {
                    LaunchedEffect(Unit) { getUserList(ParticipationStatus.JOINED) }
                    CommunityMemberListTab(
                        pagingItems = joinedPagingItems,
                        pagingState = pagingState,
                        pageCursor = pageCursor,
                        requestedPagingState = requestedPagingState,
                        requestedPageCursor = requestedPageCursor,
                        inviteText = inviteButtonIconUrl,
                        showInvite = isEnabled,
                        onInviteClick = onInviteToCommunity,
                        onAddConnectionsClick = onAddUsersToCommunity,
                        onRefreshItems = { loadMore(ParticipationStatus.JOINED) },
                        onRetry = { retry(ParticipationStatus.JOINED) },
                        onRefresh = { onBlock(ParticipationStatus.JOINED) },
                        refreshCount = countFlow
                    )
                }
            ),
            TabViewItem(
                title = requestedText,
                content = {
                    MembersListCompact(
                        getUserList = getUserList,
                        requestedPagingItems = requestedPagingItems,
                        pagingState = pagingState,
                        pageCursor = pageCursor,
                        requestedPagingState = requestedPagingState,
                        requestedPageCursor = requestedPageCursor,
                        loadMore = loadMore,
                        retry = retry,
                        onBlock = onBlock,
                        countFlow = countFlow
                    )
                }
            )
        )
    }

    // The unselected tab colour comes from the current theme scheme's white.
    TabRow(
        TabViewConfig(
            tabs = tabs,
            unselectedTabColor = EveColors.defaultScheme.current.getWhite()
        )
    )
}

/**
 * Dispatches on the joining type and sets isEnabled to true in both handled branches. The caller's
 * refresh is passed as refresh for OPEN and as onBlock for CLOSED. Its default ignores the status
 * it receives.
 */
@Composable
fun membersForJoiningType(
    communityJoiningTypeKind: JoiningTypeKind,
    joinedLazyRowItems: List<com.zalroria.coto.presentation.general.models.State>,
    requestedLazyRowItems: List<com.zalroria.coto.presentation.general.models.State>,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    inviteButtonIconUrl: String,
    loadMore: (ParticipationStatus) -> Unit,
    retry: (ParticipationStatus) -> Unit,
    onInviteToCommunity: () -> Unit,
    onAddUsersToCommunity: () -> Unit,
    refresh: (ParticipationStatus) -> Unit = {},
    countFlow: StateFlow<Long> = MutableStateFlow(0L),
    getUserList: (ParticipationStatus) -> Unit
) {
    when (communityJoiningTypeKind) {
        JoiningTypeKind.OPEN -> {
            // Only the joined items are used here, so requestedLazyRowItems has no effect for an
            // open community. getUserList is narrowed to a no-argument lambda bound to JOINED.
            membersForOpenCommunityOwner(
                lazyRowItems = joinedLazyRowItems,
                inviteButtonIconUrl = inviteButtonIconUrl,
                isEnabled = true,
                pagingState = pagingState,
                pageCursor = pageCursor,
                requestedPagingState = requestedPagingState,
                requestedPageCursor = requestedPageCursor,
                loadMore = loadMore,
                retry = retry,
                refresh = refresh,
                onInviteToCommunity = onInviteToCommunity,
                onAddUsersToCommunity = onAddUsersToCommunity,
                countFlow = countFlow,
                getUserList = { getUserList(ParticipationStatus.JOINED) }
            )
        }

        // For a closed community both the joined and the requested lists are shown, each in its
        // own tab.
        JoiningTypeKind.CLOSED -> {
            // Every callback is passed through with its status still open, and membersTabs fixes
            // JOINED only for the joined tab.
            membersTabs(
                joinedPagingItems = joinedLazyRowItems,
                requestedPagingItems = requestedLazyRowItems,
                pagingState = pagingState,
                pageCursor = pageCursor,
                requestedPagingState = requestedPagingState,
                requestedPageCursor = requestedPageCursor,
                inviteButtonIconUrl = inviteButtonIconUrl,
                isEnabled = true,
                onInviteToCommunity = onInviteToCommunity,
                onAddUsersToCommunity = onAddUsersToCommunity,
                loadMore = loadMore,
                retry = retry,
                onBlock = refresh,
                countFlow = countFlow,
                getUserList = getUserList
            )
        }

        else -> {
            // No UI is emitted for this case, so the screen area stays empty and only an info log
            // records the kind's value.
            Timber.i("Unknown joining type, ${communityJoiningTypeKind.value}")
        }
    }
}

/**
 * Shows a single joined-members list without tabs, taking a getUserList that already has its
 * status bound.
 */
@Composable
fun membersForOpenCommunityOwner(
    lazyRowItems: List<com.zalroria.coto.presentation.general.models.State>,
    inviteButtonIconUrl: String,
    isEnabled: Boolean,
    pagingState: StateFlow<ScreenOutcome>,
    pageCursor: StateFlow<String>,
    requestedPagingState: StateFlow<ScreenOutcome>,
    requestedPageCursor: StateFlow<String>,
    loadMore: (ParticipationStatus) -> Unit,
    retry: (ParticipationStatus) -> Unit,
    refresh: (ParticipationStatus) -> Unit,
    onInviteToCommunity: () -> Unit,
    onAddUsersToCommunity: () -> Unit,
    countFlow: StateFlow<Long> = MutableStateFlow(0L),
    getUserList: () -> Unit
) {
    // Keyed on Unit, this runs once when the composable enters composition and not on
    // recomposition. A different getUserList passed later does not restart it.
    LaunchedEffect(Unit) { getUserList() }
    // Each list callback is bound to JOINED here, so tapping retry calls
    // retry(ParticipationStatus.JOINED) and a refresh calls refresh(ParticipationStatus.JOINED).
    CommunityMemberListTab(
        pagingItems = lazyRowItems,
        pagingState = pagingState,
        pageCursor = pageCursor,
        requestedPagingState = requestedPagingState,
        requestedPageCursor = requestedPageCursor,
        inviteText = inviteButtonIconUrl,
        showInvite = isEnabled,
        onInviteClick = onInviteToCommunity,
        onAddConnectionsClick = onAddUsersToCommunity,
        onRefreshItems = { loadMore(ParticipationStatus.JOINED) },
        onRetry = { retry(ParticipationStatus.JOINED) },
        onRefresh = { refresh(ParticipationStatus.JOINED) },
        refreshCount = countFlow
    )
}
