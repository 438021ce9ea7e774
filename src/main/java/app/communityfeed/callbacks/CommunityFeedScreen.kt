/*
 * Builds the community feed screen in Compose: a top bar, a strip of channel chips, a
 * pull-to-refresh paged feed and a bottom bar whose action depends on the selected channel and on
 * the user's membership. CommunityFeedScreen collects state from two view models. The feed model
 * drives most of the screen, and the users-listing model feeds a bottom sheet of a post's likes.
 * User actions go back to those models through handler objects. FeedContent collects the paging
 * events and page cursor flows itself and asks for the next page near the end of the list.
 * One-shot events such as error toasts, plain toasts and input clearing are consumed by writing a
 * reset value back into the feed model's state.
 */
package app.communityfeed.callbacks

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import world.eve.coto.R
import app.community.feed.CommunityFeedUiState
import app.channel.ChannelType2
import app.channel.ChannelItem
import app.channel.ChannelUiModel
import app.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.copyToClipboard
import app.general.extensions.showToast
import app.ui.model.WidgetStateHolder
import data.remote.LoadResult
import app.support.VerificationFailureScreen
import app.userlisting.sheets.LikesOfUsersWidget
import app.webdialog.AlertDialog
import app.webdialog.DynamicBottomSheetDialog
import app.ui.compositions.PullToRefresh
import app.ui.compositions.ShareLinkHandler
import app.autocomplete.JoinActionType
import app.expandable.shareOrJoinButton
import app.communityfeed.coroutines.disableTextClearer
import app.community.ui2.CommunityTopBar
import loading.LoadingOverlay
import result.ScreenOutcome
import feed.impression.ScrollEvent
import ui.paging.onBottomReached
import ui.theme.LocalEveColors

/**
 * Shows the feed list and an error dialog, and requests more pages while scrolling; paging state
 * and cursor arrive as flows rather than values, so they are collected here.
 */
@Composable
fun FeedContent(
    feedList: List<WidgetStateHolder>,
    showError: Boolean,
    onItemImpression: (ScrollEvent) -> Unit,
    pagingState: Flow<ScreenOutcome>,
    pageCursorFlow: Flow<String>,
    retry: () -> Unit,
    loadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts as Idle until the paging flow emits its first event.
    val state by pagingState
        .collectAsState(initial = ScreenOutcome.Idle)

    // Starts as an empty cursor, and an empty cursor keeps the bottom-reached check below from
    // calling loadMore.
    val pageCursor by pageCursorFlow
        .collectAsState(initial = "")
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 8.dp)
    ) {
        // The caller sets showError when its collected paging event is a Failure; the dialog
        // message falls back to empty text when the throwable has no localized message.
        if (showError) {
            val errMsg =
                (state as ScreenOutcome.Failure).throwable.localizedMessage ?: ""
            AlertDialog(
                title = "",
                message = errMsg,
                confirmAction = retry
            )
        }
        // Remembered so the scroll position survives recomposition; the same state is passed to
        // the item renderer and to the bottom-reached check.
        val lazyListState = rememberLazyListState()
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by each holder's id so Compose keeps per-item state when the list
            // changes; LazyColumn rejects duplicate keys, so ids must be unique within feedList.
            items(feedList.size, key = { index -> feedList[index].id }) { index ->
                with(UserItemRenderer(feedList, lazyListState, onItemImpression, 0, feedList)) {
                    Render(index)
                }
            }

            if (state is ScreenOutcome.Empty2) {
                item {
                }
            }
        }
        // The near-end trigger uses a buffer of 5 and calls loadMore only when the paging state
        // equals Loading and a page cursor is present.
        onBottomReached(
            state = lazyListState,
            buffer = 5,
            event = {
                if (state == ScreenOutcome.Loading && pageCursor.isNotEmpty()) {
                    loadMore()
                }
            }
        )
    }
}


/**
 * Root screen that wires both view models into the scaffold, the one-shot event effects, the share
 * handler and the likes sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CommunityFeedScreen(
    modifier: Modifier = Modifier,
    model: CommunityFeedViewModel = viewModel(),
    model2: UsersListingViewModel = viewModel()
) {
    val context = LocalContext.current
    // The State holder itself is kept alongside the delegated value, because some handlers are
    // given the holder rather than a snapshot of the state.
    val uiStateHolder = model.uiState.collectAsState()
    val uiState by uiStateHolder
    val uiState2 by model2.state.collectAsState()
    val pagingState by model.pageAdapter.events.collectAsState()
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    var showPostLikes by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }
    // Recomputed on every recomposition, so the remembered value always follows the latest
    // collected paging event.
    showError = pagingState is ScreenOutcome.Failure

    // System back is always intercepted and routed to the model instead of the default back
    // behaviour.
    BackHandler(enabled = true) {
        model.onBackClicked()
    }

    val seeAllLikesRequestState = uiState2.seeAllLikesRequestState
    // True only when the likes request succeeded and carries String data; any other request state
    // keeps the sheet closed.
    val openPostLikes = seeAllLikesRequestState is LoadResult.Success<*> &&
        seeAllLikesRequestState.data is String
    LaunchedEffect(openPostLikes) {
        // Guards against a second show: if the sheet flag is already set, a new success does
        // nothing.
        if (!openPostLikes || showPostLikes) return@LaunchedEffect
        showPostLikes = true
        sheetState.show()
    }
    // Runs once for the screen's lifetime and watches the sheet's value; when the sheet becomes
    // Hidden after being opened, the flag is dropped and the likes request is set back to idle, so
    // a later success flips openPostLikes again and reopens the sheet.
    LaunchedEffect(Unit) {
        snapshotFlow { sheetState.currentValue }.collect { state ->
            if (state == ModalBottomSheetValue.Hidden && showPostLikes) {
                showPostLikes = false
                model2.setLikeStateToIdle()
            }
        }
    }

    //Screen events to be shown only once
    LaunchedEffect(key1 = uiState.screenEvent) {
        // Only ErrorStateMessage is handled; after the toast the event is replaced with NoEvent,
        // so the same event is not acted on again.
        val screenEvent = uiState.screenEvent
        if (screenEvent is ScreenEvent.ErrorStateMessage) {
            context.showToast(screenEvent.messageRes, screenEvent.message)
            Timber.i("onScreenEventsShown")
            model.uiState.update {
                it.copy(screenEvent = ScreenEvent.NoEvent)
            }
        }
    }
    //Screen events to be shown only once
    LaunchedEffect(uiState.screenToast) {
        // A non-null toast is cleared in the model state, which moves the effect key back to null.
        if (uiState.screenToast != null) {
            Timber.i("setScreenToastEmpty")
            model.uiState.update {
                it.copy(screenToast = null)
            }
            context.showToast(uiState.screenToast)
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            CommunityTopBar(
                title = uiState.communityTitle,
                communityAvatar = uiState.communityAvtar,
                onAvatarClick = TitleClickHandler(model),
                onSearchClick = TopBarSearchClickHandler(model),
                onBackClick = { model.onBackClicked() }
            )
        },
        bottomBar = {
            if (!uiState.isCommunityNotFound) {
                // Remembered once per composition of the bottom bar; the handler holds the State
                // holder, so it can read the state current at click time.
                val onActionClick = remember<() -> Unit> {
                    BottomBarActionHandler(model, uiStateHolder)
                }
                // When no channel is marked selected, the bar behaves as for HOME.
                val selectedType = uiState.channelList.firstOrNull { it.isSelected }?.type
                    ?: ChannelType2.HOME
                // The bottom action depends on the selected channel and on the user's membership
                val actionType = when (selectedType) {
                    // For example, a NOT_JOINED user of an OPEN community gets JOIN, any other
                    // join type gives REQUEST_TO_JOIN, and a participation status not listed gives
                    // INVALID.
                    ChannelType2.HOME -> when (uiState.participationType) {
                        ParticipationStatus.JOINED -> JoinActionType.SHARE_AND_INVITE
                        ParticipationStatus.REQUESTED -> JoinActionType.CANCEL_REQUEST
                        ParticipationStatus.NOT_JOINED ->
                            if (uiState.joinType == JoiningTypeKind.OPEN) JoinActionType.JOIN
                            else JoinActionType.REQUEST_TO_JOIN
                        else -> JoinActionType.INVALID
                    }

                    // GENERAL differs from HOME only for joined members, who get
                    // SHARE_YOUR_THOUGHTS instead of SHARE_AND_INVITE.
                    ChannelType2.GENERAL -> when (uiState.participationType) {
                        ParticipationStatus.JOINED -> JoinActionType.SHARE_YOUR_THOUGHTS
                        ParticipationStatus.REQUESTED -> JoinActionType.CANCEL_REQUEST
                        ParticipationStatus.NOT_JOINED ->
                            if (uiState.joinType == JoiningTypeKind.OPEN) JoinActionType.JOIN
                            else JoinActionType.REQUEST_TO_JOIN
                        else -> JoinActionType.INVALID
                    }

                    // In MEDIA, only the community owner gets SHARE_YOUR_THOUGHTS; other joined
                    // members get SHARE_AND_INVITE.
                    ChannelType2.MEDIA -> when (uiState.participationType) {
                        ParticipationStatus.JOINED ->
                            if (uiState.isCommunityOwner) JoinActionType.SHARE_YOUR_THOUGHTS
                            else JoinActionType.SHARE_AND_INVITE
                        ParticipationStatus.REQUESTED -> JoinActionType.CANCEL_REQUEST
                        ParticipationStatus.NOT_JOINED ->
                            if (uiState.joinType == JoiningTypeKind.OPEN) JoinActionType.JOIN
                            else JoinActionType.REQUEST_TO_JOIN
                        else -> JoinActionType.INVALID
                    }
                }
                // A blank input, including one of only spaces, makes the button show the
                // add-thoughts icon.
                val isInputBlank = uiState.descriptionDetails.inputString.isBlank()
                // The input turns read-only while the model reports loading, such as during a
                // post.
                val isPosting = uiState.isLoading
                val shouldClearText = uiState.clearText
                // The model is told once to clear the input and drop the flag, so the clear happens
                // once.
                if (shouldClearText) {
                    LaunchedEffect(Unit) { model.disableTextClearer() }
                }
                // Suggestions are converted to immutable lists before being passed to the button.
                val hashtagSuggestions = uiState.hashtagList.toImmutableList()
                val mentionSuggestions = uiState.mentionList.toImmutableList()
                shareOrJoinButton(
                    bottomType = actionType,
                    useAddThoughtsIcon = isInputBlank,
                    isCompact = false,
                    isReadOnly = isPosting,
                    mentionList = mentionSuggestions,
                    hashtagList = hashtagSuggestions,
                    onShareOrJoinClick = onActionClick,
                    onFieldActionClicked = ThoughtsActionHandler(model, uiStateHolder),
                    onFieldContentChanged = CommentTextChangeHandler(model),
                    onHashTagEntered = TrendingHashtagsFetcher(model),
                    maxLength = 40000,
                    onMentionEntered = MentionNamesFetcher(model)
                )
            }
        }
    ) { paddingValues ->
        if (uiState.isCommunityNotFound) {
            // A missing community replaces the whole content, and the bottom bar is hidden by the
            // same flag; its button leaves the screen like back does.
            VerificationFailureScreen(
                message = uiState.errorMessage,
                title = "",
                buttonText = stringResource(R.string.label_ok),
                onButtonClick = { model.onBackClicked() },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(LocalEveColors.current.background)
            ) {
                // Channel chips sit above the feed; a click goes to the model, which updates the
                // selection that the bottom bar reads.
                ActionRow(
                    items = ImmutableList(uiState.channelList),
                    onItemClick = ChannelItemClickHandler(model)
                )
                PullToRefresh(onRefresh = RefreshHandler(model)) {
                    // The adapter's flows are passed rather than collected values, so FeedContent
                    // collects events and cursor on its own.
                    FeedContent(
                        feedList = uiState.feedList,
                        showError = showError,
                        onItemImpression = ItemImpressionHandler(model),
                        pagingState = model.pageAdapter.events,
                        pageCursorFlow = model.pageAdapter.state,
                        retry = RetryHandler(model),
                        loadMore = RefreshDataHandler(model)
                    )
                }
            }
        }
        // The overlay is drawn on top of both content branches whenever the model is loading or
        // the pager reports Refreshing.
        if (uiState.isLoading || pagingState is ScreenOutcome.Refreshing) {
            LoadingOverlay()
        }
    }

    // Once sharing completes, the share request is reset to Idle; while the share sheet is up, the
    // text is copied to the clipboard with the model's toast message.
    ShareLinkHandler(
        requestState = uiState.shareLinkRequestState,
        shareCompleted = { model.updateShareTo(LoadResult.Idle) },
        duringShareSheetPopUp = { text ->
            context.copyToClipboard(text, uiState.copyToastMessage, uiState.shareLinkToClipboard)
        },
        hideLoading = uiState.isLoading
    )

    // The sheet exists in composition only while showPostLikes is set, so closing it removes the
    // likes widget; it cannot be dismissed by a user cancel action.
    if (showPostLikes) {
        DynamicBottomSheetDialog(
            sheetState = sheetState,
            content = {
                LikesOfUsersWidget(
                    lazyItems = uiState2.likesOfPost,
                    pagingState = model2.likePaginateState,
                    pageCursor = model2.getLikePage(),
                    count = uiState2.likeCounts,
                    isLoading = uiState2.seeAllLikesRequestState is LoadResult.Loading,
                    onConnectAllClick = ConnectAllHandler(model2),
                    onLoadNextPage = GetLikesDataHandler(model2),
                    onRetry = RetryLikeDataHandler(model2),
                    onRefresh = RefreshLikeDataHandler(model2),
                    positiveCount = model2.triggerRefreshTimestampFlow,
                    showConnectButton = uiState2.showConnectAll,
                    event = uiState2.screenEvent,
                    onToastShown = ScreenEventsShownHandler(model2)
                )
            },
            backgroundColor = Color.White,
            isCancellable = false,
            showDragHandle = false,
            title = stringResource(R.string.reactions)
        )
    }
}


/**
 * Horizontal strip of channel chips with a shadow and grey background, each chip passing its
 * channel to onItemClick.
 */
@Composable
fun ActionRow(
    items: ImmutableList<ChannelUiModel>,
    onItemClick: (ChannelUiModel) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 4.dp)
            .background(LocalEveColors.current.getGrayF5F5F5())
            .padding(
                start = 16.dp,
                top = 8.dp,
                bottom = 8.dp
            )
    ) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Iterates the wrapped list in the order given, with no keys, so chips are tracked by
            // position.
            items(items.results) { item ->
                ChannelItem(
                    channel = item,
                    onClick = onItemClick,
                )
            }
        }
    }
}
