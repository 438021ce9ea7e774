/*
 * Renders the comments page for one post: a top bar, a comment list, a text input bar, and sheets
 * for block results and likes. The screen reads state from two view models and sends user actions
 * back to them. Most one-shot signals work the same way: a toast, a screen event, a text clear or
 * a block sheet is shown, then reset through a view-model call so it does not fire again. The
 * likes sheet is driven by a local flag and one shared sheet state. A request result opens it, and
 * watching the sheet's hidden state closes and resets it.
 */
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
import app.webdialog.showBottomSheet
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.postinteraction.comments.presentation.models.BlockSuccessBottomSheetState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import app.general.extensions.ScreenEvent2
import app.general.extensions.copyToClipboard
import app.general.extensions.showToast
import app.expandable.shareOrJoinButton
import kotlinx.collections.immutable.toImmutableList
import app.userlisting.sheets.LikesOfUsersWidget
import loading.LoadingIndicator
import data.remote.LoadResult
import app.ui.compositions.ShareLinkHandler
import ui.theme.LocalEveColors
import app.toolbar.TopBar
import world.eve.coto.R

/**
 * Both view models default to the ones scoped to the current owner. Passing them in lets a caller
 * supply its own instances.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PostCommentScreen(
    bundle: PostCommentBundle?,
    viewModel: PostCommentViewModelImpl = viewModel(),
    usersListingViewModel: UsersListingViewModel = viewModel()
) {
    // The State holder is kept apart from the delegated value, so the click actions below get the
    // holder itself rather than one snapshot of the state.
    val uiStateHolder = viewModel.state.collectAsState()
    val uiState by uiStateHolder
    val userListState by usersListingViewModel.state.collectAsState()
    val context = LocalContext.current
    // This one sheet state is shared by the show() call, the hidden-state watcher and the likes
    // dialog, so all three see the same open or closed value.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val showLikesSheet = remember { mutableStateOf(false) }

    // Keyed on Unit, so manageParams runs once when the screen first composes; a later change to
    // bundle does not run it again.
    LaunchedEffect(Unit) {
        viewModel.manageParams(postCommentBundle = bundle)
    }

    // The likes sheet opens only when the see-all-likes request succeeded with a String value and
    // no likes sheet is showing; the flag is not in the key, so setting it does not cancel show().
    val shouldShowLikes =
        (userListState.seeAllLikesRequestState as? LoadResult.Success<*>)?.data is String

    LaunchedEffect(shouldShowLikes) {
        if (shouldShowLikes && !showLikesSheet.value) {
            showLikesSheet.value = true
            sheetState.show()
        }
    }

    // Resets the likes sheet once it has been dismissed
    LaunchedEffect(Unit) {
        // snapshotFlow emits the sheet value each time it changes. The first Hidden emission does
        // nothing, because the flag is still false then.
        snapshotFlow { sheetState.currentValue }.collect { state ->
            if (state == ModalBottomSheetValue.Hidden) {
                if (showLikesSheet.value) {
                    showLikesSheet.value = false
                    usersListingViewModel.setLikeStateToIdle()
                }
            }
        }
    }

    // Keyed on the toast value, so each new non-null message starts the effect. Emptying it in the
    // view model lets the same text trigger the effect again later.
    LaunchedEffect(uiState.screenToast) {
        uiState.screenToast?.let {
            viewModel.setScreenToastEmpty()
            context.showToast(uiState.screenToast)
        }
    }

    // Each event is passed back as acknowledged through onScreenEventsShown once it has been
    // handled.
    SetUpScreenEvents(uiState.screenEvent) {
        viewModel.onScreenEventsShown()
    }

    // System back and the top bar's back button both go through onBackClicked, so back is handled
    // in one place.
    BackHandler {
        viewModel.onBackClicked()
    }

    Scaffold(
        topBar = {
            TopBar(
                Modifier.background(LocalEveColors.current.background, RectangleShape),
                stringResource(R.string.comments_heading_top),
                showBackButton = true,
                onBackClick = { viewModel.onBackClicked() },
            )
        },
        bottomBar = {
            Box(modifier = Modifier.background(LocalEveColors.current.background, RectangleShape)) {
                val bottomBarType = uiState.bottomBarType
                val clearThoughtsFocus = uiState.clearThoughtsFocus
                val clearText = uiState.clearText
                // clearText is a one-shot flag. It is cleared in the view model at once, but the
                // local copy keeps it true for this composition, so the bar still gets the clear
                // request.
                if (clearText) {
                    viewModel.disableTextClearer()
                }
                // The remember calls have no keys, so each callback object is made once and keeps
                // the view model it captured for the life of this composition.
                shareOrJoinButton(
                    bottomBarType,
                    false,
                    clearThoughtsFocus,
                    clearText,
                    uiState.mentionList.toImmutableList(),
                    uiState.hashtagList.toImmutableList(),
                    remember { PostCommentBottomBarClickAction(viewModel, uiStateHolder) },
                    remember { PostCommentDescriptionClickAction(viewModel, uiStateHolder) },
                    remember { PostCommentTextChangedRef(viewModel) },
                    remember { PostCommentFetchHashtagsRef(viewModel) },
                    maxLength = 2000,
                    onMentionEntered = remember { PostCommentFetchMentionsRef(viewModel) },
                )
            }
        },
        backgroundColor = LocalEveColors.current.background,
    ) {
        // The paging flow and the refresh timestamp flow are read straight from the view model,
        // not from uiState. The list gets them as flows rather than as snapshot values.
        renderCommentListPage(
            uiState.postCardType,
            uiState.feedPostCardState,
            viewModel.commentsPagingDataFlow,
            uiState.isLoading,
            newCommentCount = viewModel.triggerRefreshTimestampFlow,
            toCommentScreen = uiState.fromScreen,
        )
        // This check runs during composition. Resetting the state to Idle at once keeps a
        // recomposition from opening the same sheet a second time.
        if (!uiState.blockSuccessBottomSheetState.isIdle) {
            // The sheet state is read before the Idle reset below; closing the sheet of a blocked
            // post leaves the screen.
            val blockedState = uiState.blockSuccessBottomSheetState
            viewModel.setBlockSuccessBottomSheetVisibility(BlockSuccessBottomSheetState.Idle)
            context.showBottomSheet(blockedState.type) {
                if (blockedState.isPost()) viewModel.onBackClicked()
            }
        }
        // The indicator is drawn after the list inside the same content, so it appears on top of
        // it.
        if (uiState.isLoading) {
            LoadingIndicator()
        }
    }

    // The same isLoading flag that drives the indicator above is also passed in as hideLoading.
    // The copy callback reads the toast text and the clipboard flag from the state when it runs.
    ShareLinkHandler(
        requestState = uiState.shareLinkRequestState,
        shareCompleted = { viewModel.shareCompleted() },
        duringShareSheetPopUp = { link -> context.copyToClipboard(link, uiState.copyToastMessage, uiState.shareLinkToClipboard) },
        hideLoading = uiState.isLoading
    )

    // The dialog is in the composition only while the flag is true. The watcher above clears the
    // flag once the sheet is hidden, and that removes the dialog.
    if (showLikesSheet.value) {
        DynamicBottomSheetDialog(
            suspendBottomSheetController = sheetState,
            block = {
                LikesOfUsersWidget(
                    UsersListingConnectAllRef(usersListingViewModel),
                    userListState.likesOfPost,
                    usersListingViewModel.likePaginateState,
                    usersListingViewModel.getLikePage(),
                    userListState.likeCounts,
                    userListState.isLoading,
                    onLoadNextPage = UsersListingGetLikesRef(usersListingViewModel),
                    onRetry = UsersListingRetryLikesRef(usersListingViewModel),
                    onRefresh = UsersListingRefreshLikesRef(usersListingViewModel),
                    positiveCount = usersListingViewModel.triggerRefreshTimestampFlow,
                    showConnectButton = userListState.showConnectAll,
                    event = userListState.screenEvent,
                    onToastShown = UsersListingScreenShownRef(usersListingViewModel),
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
 * Runs one side effect each time the event value changes. Focus, error and keyboard events do
 * their work and are then acknowledged. Any other event is ignored and is not acknowledged.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetUpScreenEvents(
    screenEvent: ScreenEvent2,
    onScreenEventsShown: () -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    LaunchedEffect(screenEvent) {
        when (screenEvent) {
            is ScreenEvent2.ClearFocusEvent -> {
                // With force set to false, a focused element that refuses to let go of focus keeps
                // it.
                focusManager.clearFocus(false)
                onScreenEventsShown()
            }

            is ScreenEvent2.ErrorStateMessage -> {
                // Both the resource id and the plain message are handed to showToast, which
                // decides which one to show.
                context.showToast(screenEvent.messageRes, screenEvent.message)
                onScreenEventsShown()
            }

            is ScreenEvent2.NextClickedEvent -> {
                // The condition is negated: hideKeyboard false shows the keyboard, and true hides
                // it. If there is no keyboard controller, nothing happens, but the event is still
                // acknowledged below.
                when (!screenEvent.hideKeyboard) {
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
