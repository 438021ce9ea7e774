/*
 * Builds the home feed screen from two view models. HomeFeedScreen collects HomeFeedViewModel's
 * uiState and pagingState and UsersListingViewModel's state, draws the header in a Scaffold, and
 * hands the feed to HomeFeedPageRouter inside pull-to-refresh. The router draws the list, the
 * error dialog and the loaders, and asks for the next page near the bottom only when paging is
 * Idle and a cursor exists. The screen also runs a likes bottom sheet: a successful see-all-likes
 * request opens it, showSheet tracks it, and hiding it resets the like request to idle so a later
 * request can open it again.
 */
package app.feed.ui

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.tooltip.LocalTooltipPayloads
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.community.ui2.DrawHome
import app.general.extensions.ScreenEvent2
import app.general.extensions.copyToClipboard
import app.general.extensions.openAppSettings
import app.general.extensions.showToast
import data.remote.LoadResult
import ui.theme.LocalEveColors
import app.ui.compositions.PullToRefresh
import app.ui.compositions.ShareLinkHandler
import loading.LoadingIndicator
import app.ui.model.WidgetStateHolder
import app.userlisting.sheets.LikesOfUsersWidget
import app.webdialog.AlertDialog
import app.webdialog.DynamicBottomSheetDialog
import com.zalroria.coto.common.presentation.paging.model.PagingState
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import feed.viewmodel.continuations.HomeFeedViewModel
import feed.impression.ScrollEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.paging.onBottomReached
import ui.permission.NotificationPermissionPrompt
import world.eve.coto.R

/**
 * Draws the feed list for already-collected screen state, and collects the paging flow and page
 * cursor itself to decide when to show a footer and when to ask for more.
 */
@Composable
fun HomeFeedPageRouter(
    feedList: List<WidgetStateHolder>,
    showLoader: Boolean,
    showError: Boolean,
    scrollToTop: Boolean,
    pagingState: Flow<PagingState>,
    pageCursorFlow: Flow<String>,
    onScrolledToTopListener: () -> Unit,
    onItemImpression: (ScrollEvent) -> Unit,
    retry: () -> Unit,
    loadMore: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Before the flow first emits, the state reads as Initial, so neither the footer nor loadMore
    // runs yet.
    val state by pagingState.collectAsState(PagingState.Initial)
    // The empty-string default blocks loadMore until a real cursor arrives.
    val pageCursor by pageCursorFlow.collectAsState("")
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.background)
            .padding(top = 8.dp)
    ) {
        // The message is only read from an Error state; if the collected state is not an Error at
        // that moment, the dialog falls back to an empty message.
        if (showError) AlertDialog(
            title = "",
            message = (state as? PagingState.Error)?.throwable?.localizedMessage
                ?: "",
            confirmAction = retry
        )

        val listState = rememberLazyListState()
        // derivedStateOf makes readers recompose only when the top/not-top answer flips, not on
        // every scroll offset change.
        val isAtListTop = remember {
            derivedStateOf {
                listState.firstVisibleItemIndex == 0
            }
        }
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by id so their state follows them when the list changes; Compose's
            // LazyColumn throws if two items share a key, so ids must be unique.
            items(feedList, key = { it.id }) { item ->
                HomeFeedItem(
                    item = item,
                    listState = listState,
                    onItemImpression = onItemImpression
                )
            }
            // Footer shown while the next page is loading
            if (state is PagingState.Loading) {
                item { LoadingIndicator() }
            }
        }

        // This runs during composition, so the listener is called on every recomposition of the
        // router while the first visible index is 0, not just once.
        if (isAtListTop.value) {
            onScrolledToTopListener()
        }

        // Keyed on the flag, so it only scrolls when scrollToTop changes to true; a value that
        // stays true does not scroll again until it goes false and back. An empty list is skipped.
        LaunchedEffect(scrollToTop) {
            if (scrollToTop && feedList.isNotEmpty()) {
                listState.scrollToItem(0)
            }
        }

        // HomeFeedScreen derives showLoader from the same pagingState flow, so while it is Loading
        // this overlay and the list footer can both show.
        if (showLoader) LoadingIndicator()

        // The guard filters out repeat calls: while Loading or Error nothing is requested, and an
        // Idle state with an empty cursor also stops, e.g. after the last page.
        listState.onBottomReached(5) {
            // Only request the next page when idle and a cursor is available
            if (state == PagingState.Idle && pageCursor.isNotEmpty()) {
                loadMore()
            }
        }
    }
}

/**
 * Wires both view models to the screen: one-off events, the header, the feed, share links, the
 * likes sheet and the notification prompt.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeFeedScreen(
    modifier: Modifier = Modifier,
    usersListingViewModel: UsersListingViewModel = viewModel(),
    homeFeedViewModel: HomeFeedViewModel = viewModel()
) {
    val screenState by homeFeedViewModel.uiState.collectAsState()
    val pagingState by homeFeedViewModel.pagingState.collectAsState()
    // Kept as a State object rather than delegated, so every use reads likeState.value at that
    // point.
    val likeState = usersListingViewModel.state.collectAsState()
    val showError = remember { mutableStateOf(false) }
    // Set again on each recomposition, so the dialog follows pagingState and goes away once it
    // leaves Error.
    showError.value = pagingState is PagingState.Error

    val context = LocalContext.current
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    val showSheet = remember { mutableStateOf(false) }

    // After the toast, the event is reset to NoEvent so the same event is not shown again when
    // this key next matches.
    LaunchedEffect(screenState.screenEvent) {
        val screenEvent = screenState.screenEvent
        if (screenEvent is ScreenEvent2.ErrorStateMessage) {
            context.showToast(screenEvent.messageRes, screenEvent.message)
            homeFeedViewModel.uiState.update {
                it.copy(
                    screenEvent = ScreenEvent2.NoEvent,
                )
            }
        }
    }

    // Also runs on first composition, since the sheet starts Hidden, so connect-all is set to true
    // before the sheet is ever opened.
    LaunchedEffect(bottomSheetState.currentValue) {
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            usersListingViewModel.updateConnectAll(true)
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            // HEADER UI
            DrawHome(
                profileImageUrl = screenState.avatarUrl,
                placeholderUrl = screenState.userName,
                inviteTitle = screenState.gainButtonTitle,
                inviteDescription = screenState.gainButtonIconUrl,
                notificationCount = screenState.unreadNotificationCount,
                showInvite = screenState.gainButtonTitle.isNotEmpty(),
                onProfileClick = { homeFeedViewModel.onProfileClicked() },
                onPreferenceClick = { homeFeedViewModel.onPreferenceClicked() },
                onSearchClick = { homeFeedViewModel.onSearchClicked() },
                onNotificationClick = { homeFeedViewModel.onNotificationClicked() },
                onInviteClick = { homeFeedViewModel.onGainButtonClicked() }
            )
        }
    ) { paddingValues ->
        PullToRefresh(
            modifier = Modifier.padding(paddingValues),
            onRefresh = { homeFeedViewModel.refresh() }
        ) {
            // The post cards draw the menu and share tooltips the state holds.
            CompositionLocalProvider(LocalTooltipPayloads provides screenState.tooltipPayloads) {
            // The router gets the raw pagingState flow and collects it again itself, in addition
            // to the value collected above.
            HomeFeedPageRouter(
                feedList = screenState.feedList,
                showLoader = pagingState is PagingState.Loading,
                showError = showError.value,
                scrollToTop = screenState.scrollToTop,
                pagingState = homeFeedViewModel.pagingState,
                pageCursorFlow = homeFeedViewModel.pageCursor,
                onScrolledToTopListener = { homeFeedViewModel.onScrolledToTop() },
                onItemImpression = { homeFeedViewModel.onItemImpression(it) },
                retry = { homeFeedViewModel.retry() },
                loadMore = { homeFeedViewModel.loadMore() }
            )
            }
        }
    }

    if (bottomSheetState.isVisible) {
        // Only added while the sheet is visible, so Back hides the sheet first instead of leaving
        // the screen.
        BackHandler {
            coroutineScope.launch {
                bottomSheetState.hide()
            }
        }
    }

    // Open the likes sheet once a see-all-likes request has succeeded
    val seeAllLikesRequestState = likeState.value.seeAllLikesRequestState
    // The !showSheet check stops the sheet from being reopened while it is already showing; it is
    // not in the key, so setting showSheet does not cancel show().
    val showLikesSheet = seeAllLikesRequestState is LoadResult.Success<*> &&
            seeAllLikesRequestState.data is String
    LaunchedEffect(showLikesSheet) {
        if (showLikesSheet && !showSheet.value) {
            // Setting showSheet first composes the DynamicBottomSheetDialog below, so the sheet
            // has content when show() runs.
            showSheet.value = true
            bottomSheetState.show()
        }
    }

    LaunchedEffect(Unit) {
        // Watches the sheet for the life of the screen. The first Hidden value arrives while
        // showSheet is false and is ignored. A later close clears showSheet, which removes the
        // dialog, and sets the like request to idle, which turns showLikesSheet false so the next
        // success can open the sheet again.
        snapshotFlow { bottomSheetState.currentValue }.collect { value ->
            if (value == ModalBottomSheetValue.Hidden && showSheet.value) {
                showSheet.value = false
                usersListingViewModel.setLikeStateToIdle()
            }
        }
    }

    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition, not on recompositions.
        usersListingViewModel.checkForUpdates()
    }

    // The second argument sets the share state to Loading; the third copies the given text to the
    // clipboard with the link-copied toast.
    ShareLinkHandler(screenState.shareLinkRequestState, {
        homeFeedViewModel.updateShareTo(LoadResult.Loading)
    }, { text: String ->
        context.copyToClipboard(
            message = text,
            toastMessage = context.getString(R.string.link_copied),
            copyButtonAction = screenState.shareLinkToClipboard
        )
    })

    if (showSheet.value) {
        DynamicBottomSheetDialog(
            bottomSheetState,
            {
                // isLoading comes from the same see-all-likes request that opened the sheet, so a
                // refresh that puts it back to Loading shows the widget's loading state.
                LikesOfUsersWidget(
                    onConnectAllClick = { usersListingViewModel.connectAllFromLikeList() },
                    lazyItems = likeState.value.likesOfPost,
                    pagingState = usersListingViewModel.likePaginateState,
                    pageCursor = usersListingViewModel.getLikePage(),
                    count = likeState.value.likeCounts,
                    isLoading = likeState.value.seeAllLikesRequestState is LoadResult.Loading,
                    onLoadNextPage = { usersListingViewModel.getLikesData() },
                    onRetry = { usersListingViewModel.retryLikeData() },
                    onRefresh = { usersListingViewModel.refreshLikeData() },
                    positiveCount = usersListingViewModel.triggerRefreshTimestampFlow,
                    showConnectButton = likeState.value.showConnectAll,
                    event = likeState.value.screenEvent,
                    onToastShown = { usersListingViewModel.onScreenEventsShown() }
                )
            },
            Color.White,
            isFullScreen = false,
            isDraggable = false,
            title = stringResource(R.string.reactions)
        )
    }

    // NOTIFICATIONS Permission flow
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The prompt only appears on API 33 and up, and only while the stored count is 0, 1 or 2;
        // each onContinue raises it, so after three continues (count 3) it is no longer shown.
        if (homeFeedViewModel.notificationPermPromptCount in 0 until 3) {
            NotificationPermissionPrompt(
                onPermissionAction = {},
                openSettings = context::openAppSettings,
                onContinue = homeFeedViewModel::incrementNotificationPermPromptCount,
            )
        }
    }
}
