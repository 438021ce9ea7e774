package app.feed.comments

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.webdialog.DynamicBottomSheetDialog
import bottomsheet.showBlockSuccessBottomSheet
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.postinteraction.comments.presentation.models.BlockSuccessBottomSheetState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import common.ScreenEvent
import common.copyToClipboard
import app.general.extensions.showToast
import inputbar.CommentInputBar
import kotlinx.collections.immutable.toImmutableList
import app.userlisting.sheets.LikesOfUsersWidget
import loading.LoadingIndicator
import requests.LoadState
import app.ui.compositions.ShareLinkHandler
import ui.theme.LocalEveColors
import toolbar.AppToolbar
import world.eve.coto.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PostCommentScreen(
    bundle: PostCommentBundle?,
    viewModel: PostCommentViewModelImpl = viewModel(),
    usersListingViewModel: UsersListingViewModel = viewModel()
) {
    val uiState by viewModel.state.collectAsState()
    val userListState by usersListingViewModel.state.collectAsState()
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val showLikesSheet = remember { mutableStateOf(false) }

    // Keyed on Unit, so parameters are applied once per entry into composition, not when a new
    // bundle arrives.
    LaunchedEffect(Unit) {
        viewModel.manageParams(postCommentBundle = bundle)
    }

    // The likes sheet opens only when the see-all-likes request succeeded with a String value and
    // no likes sheet is showing.
    val shouldShowLikes =
        (userListState.seeAllLikesRequestState as? LoadState.Success<*>)?.value is String && !showLikesSheet.value

    LaunchedEffect(shouldShowLikes) {
        showLikesSheet.value = true
        sheetState.animateTo(ModalBottomSheetValue.HalfExpanded)
    }

    // Resets the likes sheet once it has been dismissed
    LaunchedEffect(Unit) {
        // Hidden while showLikesSheet is true means an open likes sheet was dismissed. Clearing
        // the flag removes the dialog, and idling the like state lets the next successful request
        // open it again.
        snapshotFlow { sheetState.currentValue }.collect { state ->
            if (state == ModalBottomSheetValue.Hidden) {
                if (showLikesSheet.value) {
                    showLikesSheet.value = false
                    usersListingViewModel.setLikeStateToIdle()
                }
            }
        }
    }

    // Keyed on the message, so each new toast text restarts this effect.
    LaunchedEffect(uiState.screenToast) {
        uiState.screenToast?.let {
            // The toast is cleared before it is shown, so the same message is not shown twice.
            viewModel.setScreenToastEmpty()
            context.showToast(uiState.screenToast)
        }
    }

    SetUpScreenEvents(uiState.screenEvent) {
        viewModel.onScreenEventsShown()
    }

    BackHandler {
        viewModel.onBackClicked()
    }

    Scaffold(
        topBar = {
            AppToolbar(
                Modifier.background(LocalEveColors.current.background, RectangleShape),
                stringResource(R.string.comments_heading_top),
                showBackButton = true,
                onBackClick = { viewModel.onBackClicked() },
            )
        },
        bottomBar = {
            val onSendClick = remember {
                { viewModel.onSendClicked(uiState.bottomBarType) }
            }
            Box(modifier = Modifier.background(LocalEveColors.current.background, RectangleShape)) {
                val bottomBarType = uiState.bottomBarType
                val clearThoughtsFocus = uiState.clearThoughtsFocus
                val showKeyboard = uiState.showKeyboard
                val clearText = uiState.clearText
                // clearText is a one-shot flag. It is cleared in the view model at once, but the
                // local copy keeps it true for this composition, so CommentInputBar still gets the
                // clear request.
                if (clearText) {
                    viewModel.disableTextClearer()
                }
                // Input is capped at 2000 characters.
                CommentInputBar(
                    bottomBarType,
                    false,
                    clearThoughtsFocus,
                    clearText,
                    uiState.mentionList.toImmutableList(),
                    uiState.hashtagList.toImmutableList(),
                    onSendClick,
                    { text -> viewModel.onTextChanged(text, uiState.bottomBarType) },
                    viewModel::searchMentions,
                    viewModel::searchHashtags,
                    maxLength = 2000,
                    showKeyboard = showKeyboard,
                    onFocusChanged = viewModel::onInputFocusChanged,
                )
            }
        },
        backgroundColor = LocalEveColors.current.background,
    ) {
        PostCommentsList(
            uiState.postCardType,
            uiState.feedPostCardState,
            viewModel.commentsPagingDataFlow,
            uiState.isLoading,
            triggerRefreshTimestampFlow = viewModel.triggerRefreshTimestampFlow,
            fromScreen = uiState.fromScreen,
        )
        // The block-success sheet is a one-shot. Its state is set back to Idle before the sheet is
        // shown, so a later recomposition does not open it a second time.
        if (!uiState.blockSuccessBottomSheetState.isIdle()) {
            viewModel.setBlockSuccessBottomSheetVisibility(BlockSuccessBottomSheetState.Idle)
            // The type is read from the uiState snapshot taken before the Idle reset above.
            showBlockSuccessBottomSheet(context, uiState.blockSuccessBottomSheetState.type) {
                viewModel.onBlockSuccessDismissed(uiState.fromScreen)
            }
        }
        if (uiState.isLoading) {
            LoadingIndicator()
        }
    }

    ShareLinkHandler(
        shareLinkState = uiState.shareLinkRequestState,
        onShareComplete = { viewModel.shareCompleted() },
        onCopyToClipboard = { link -> copyToClipboard(context, link, uiState.copyToastMessage, uiState.shareLinkToClipboard) },
        isLoading = uiState.isLoading
    )

    // The dialog stays in composition only while showLikesSheet is true, and it shares sheetState
    // with the animation that opens it.
    if (showLikesSheet.value) {
        DynamicBottomSheetDialog(
            suspendBottomSheetController = sheetState,
            block = {
                LikesOfUsersWidget(
                    usersListingViewModel::onUserClicked,
                    userListState.likesOfPost,
                    usersListingViewModel.likePaginateState,
                    usersListingViewModel.likePage,
                    userListState.likeCounts,
                    userListState.isLoading,
                    onConnectClick = usersListingViewModel::onConnectClicked,
                    onCancelRequestClick = usersListingViewModel::onCancelRequestClicked,
                    onLoadNextPage = usersListingViewModel::loadNextLikesPage,
                    triggerRefreshTimestampFlow = usersListingViewModel.triggerRefreshTimestampFlow,
                    showConnectAll = userListState.showConnectAll,
                    screenEvent = userListState.screenEvent,
                    onScreenEventsShown = usersListingViewModel::onScreenEventsShown,
                )
            },
            backgroundColor = Color.White,
            showDragHandle = false,
            isFullScreen = false,
            title = stringResource(R.string.reactions),
        )
    }
}

/**
 * Each handled event is acknowledged through onScreenEventsShown. Events in the else branch are
 * neither handled nor acknowledged.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetUpScreenEvents(
    screenEvent: ScreenEvent,
    onScreenEventsShown: () -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on the event, so an event equal to the last one does not run again.
    LaunchedEffect(screenEvent) {
        when (screenEvent) {
            is ScreenEvent.ScreenFinished -> {
                // With force set to false, a focused element may refuse to give up focus.
                focusManager.clearFocus(false)
                onScreenEventsShown()
            }

            is ScreenEvent.ErrorStateMessage -> {
                context.showToast(screenEvent.message, screenEvent.duration)
                onScreenEventsShown()
            }

            is ScreenEvent.NextClickedEvent -> {
                // A null keyboard controller turns show and hide into no-ops, but the event is
                // still acknowledged below.
                when (screenEvent.isOpen) {
                    true -> {
                        keyboardController?.show()
                    }

                    false -> {
                        keyboardController?.hide()

                    }
                }
                onScreenEventsShown()

            }

            else -> Unit
        }
    }
}
