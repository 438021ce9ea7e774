/*
 * Wires the full-screen media post to three view models: the shared state drives the post body,
 * error toasts and link sharing, while the users-listing state drives the likes sheet. Each
 * one-off event is shown and then cleared in its view model, and a local showSheet flag ties the
 * sheet's visibility to the like request's result.
 */
package app.feed.engagement

import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.feedpost.video.FullScreenMediaPost
import app.general.extensions.ScreenEvent2
import app.general.extensions.copyToClipboard
import app.general.extensions.showToast
import app.ui.compositions.ShareLinkHandler
import app.userlisting.sheets.LikesOfUsersWidget
import app.webdialog.DynamicBottomSheetDialog
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import data.remote.LoadResult
import kotlinx.coroutines.flow.update
import world.eve.coto.R

/**
 * The full-screen post: the media post with its overlay, the likes sheet it opens, the share-link
 * handler and the shared state's toasts. The shared view model loads the post itself; close and
 * Back leave through it, and leaving the screen reports the content consumption.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FullScreenCommon(
    sharedViewModel: FullScreenSharedViewModel,
    usersListingViewModel: UsersListingViewModel,
    viewModel: FullScreenMediaViewModel,
) {
    val sharedState by sharedViewModel._state.collectAsState()
    val likeState by usersListingViewModel.state.collectAsState()
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val showSheet = remember { mutableStateOf(false) }

    // Keyed on the event; because ErrorStateMessage is a data class, an equal message would not
    // change the key, so clearing to NoEvent afterwards lets the same message toast again later.
    LaunchedEffect(sharedState.screenEvent) {
        val screenEvent = sharedState.screenEvent
        if (screenEvent is ScreenEvent2.ErrorStateMessage) {
            context.showToast(screenEvent.messageRes, screenEvent.message)
            sharedViewModel._state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
        }
    }

    // onDispose runs once when this leaves composition, so consumption is reported on any exit,
    // not only through Back or close.
    DisposableEffect(Unit) {
        onDispose { viewModel.trackContentConsumption() }
    }

    BackHandler { sharedViewModel.onBackPressed() }

    FullScreenMediaPost(
        sharedState = sharedState,
        sharedViewModel = sharedViewModel,
        mediaViewModel = viewModel,
        onCloseClick = sharedViewModel::onBackPressed,
    )

    // The first callback sets the share request back to Loading with false; the second copies the
    // given text with the toast message and the shareLinkToClipboard value from the shared state.
    ShareLinkHandler(sharedState.shareLinkRequestState, {
        sharedViewModel.updateRequestState(LoadResult.Loading, false)
    }, { text: String ->
        context.copyToClipboard(text, sharedState.copyToastMessage, sharedState.shareLinkToClipboard)
    })

    // The likes sheet opens once a see-all-likes request has succeeded, and resets the like state
    // when it is closed so the next request opens it again.
    val seeAllLikesRequestState = likeState.seeAllLikesRequestState
    // Example: Success("x") with showSheet false gives true; Loading, a Success with non-String
    // data, or an already open sheet gives false.
    val showLikesSheet = seeAllLikesRequestState is LoadResult.Success<*> &&
            seeAllLikesRequestState.data is String && !showSheet.value
    // Keyed on the boolean; after showSheet turns true the value drops to false and the effect
    // reruns without doing anything.
    LaunchedEffect(showLikesSheet) {
        if (showLikesSheet) showSheet.value = true
    }
    // Started once and collects for the whole composition; the first emission is Hidden while
    // showSheet is false and is ignored, so only a return to Hidden after opening closes it.
    LaunchedEffect(Unit) {
        snapshotFlow { sheetState.currentValue }.collect { value ->
            if (value == ModalBottomSheetValue.Hidden && showSheet.value) {
                // Without clearing the flag, showLikesSheet would stay false and the dialog would
                // stay composed with its sheet hidden.
                showSheet.value = false
                usersListingViewModel.setLikeStateToIdle()
            }
        }
    }
    // sheetState is remembered outside the dialog, so its value survives the dialog leaving
    // composition.
    if (showSheet.value) {
        DynamicBottomSheetDialog(
            sheetState,
            {
                // isLoading reads the same request state that opened the sheet; each action object
                // wraps the listing view model for paging, retry, refresh, connect-all and marking
                // events shown.
                LikesOfUsersWidget(
                    onConnectAllClick = ConnectAllFromLikeListAction(usersListingViewModel),
                    lazyItems = likeState.likesOfPost,
                    pagingState = usersListingViewModel.likePaginateState,
                    pageCursor = usersListingViewModel.getLikePage(),
                    count = likeState.likeCounts,
                    isLoading = seeAllLikesRequestState is LoadResult.Loading,
                    onLoadNextPage = GetLikesDataAction(usersListingViewModel),
                    onRetry = RetryLikeDataAction(usersListingViewModel),
                    onRefresh = RefreshLikeDataAction(usersListingViewModel),
                    positiveCount = usersListingViewModel.triggerRefreshTimestampFlow,
                    showConnectButton = likeState.showConnectAll,
                    event = likeState.screenEvent,
                    onToastShown = OnScreenEventsShownAction(usersListingViewModel),
                )
            },
            Color.White,
            isFullScreen = false,
            isDraggable = false,
            title = stringResource(R.string.reactions),
        )
    }
}
