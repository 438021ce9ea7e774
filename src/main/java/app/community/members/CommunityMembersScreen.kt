/*
 * Renders the community member list screen from two view models, a user listing one and a
 * community profile one, whose state flows are collected as Compose state. Three effects react to
 * that state: one shows error events as toasts and reports them as shown, one runs an update check
 * once, and one opens a bottom sheet menu whenever the sheet state turns visible, sending each
 * chosen menu id back to the listing view model. The body picks an owner layout, with joined and
 * requested members, or a plain member layout. It overlays a removal dialog and a loader. A share
 * handler then either copies a generated invite link to the clipboard or shares it.
 */
package app.community.members

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import app.actions.CommunityAction
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.shareText
import app.general.extensions.showToast
import app.ui.bottomsheet.BottomSheetMenuUtil
import loading.LoadingOverlay as Loader
import ui2.BackScaffold
import app.ui.compositions.ShareLinkHandler
import com.zalroria.coto.features.common.userlisting.presentation.models.BottomSheetVisibilityState
import com.zalroria.coto.features.common.userlisting.presentation.models.RemoveMemberDialogVisibilityState
import com.zalroria.coto.features.common.userlisting.presentation.models.UserListState
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import timber.log.Timber
import world.eve.coto.R

/**
 * Both view models default to the instances that viewModel() returns for the current
 * ViewModelStoreOwner, so callers can pass their own instead.
 */
@Composable
fun CommunityMembersScreen(
    modifier: Modifier = Modifier,
    usersListingViewModel: UsersListingViewModel = viewModel(),
    communityProfileViewModel: CommunityProfileViewModel = viewModel<CommunityProfileViewModel>(),
) {
    // Context and clipboard are read here because composition locals can only be read during
    // composition, while the toast and share callbacks below run later.
    val context = LocalContext.current
    // Each new emission of the state flow recomposes this function, so every value read from it
    // below reflects the latest state.
    val userListState = usersListingViewModel.state.collectAsState()
    val communityProfileState = communityProfileViewModel.state.collectAsState()
    val removeMemberDialogVisibilityState =
        userListState.getUserListState().removeMemberDialogVisibilityState
    val bottomSheetVisibilityState = userListState.getUserListState().bottomSheetVisibilityState
    val clipboardManager = LocalClipboardManager.current

    // When set, a share link result is copied to the clipboard instead of being shared.
    val shareSheetVisible = remember { mutableStateOf(false) }

    // The event object is the key, so the effect restarts only when a new event that does not
    // equal the previous one arrives.
    LaunchedEffect(userListState.getUserListState().screenEvent) {
        val screenEvent = userListState.getUserListState().screenEvent
        if (screenEvent is ScreenEvent.ErrorStateMessage) {
            context.showToast(
                messageRes = screenEvent.messageRes,
                message = screenEvent.message
            )
            // Called only after an error toast, so the view model can clear the event; other event
            // types are not acknowledged here.
            usersListingViewModel.onScreenEventsShown()
        }
    }

    // A Unit key runs this once when the screen enters composition and never again on
    // recomposition.
    LaunchedEffect(Unit) {
        usersListingViewModel.checkForUpdates()
    }

    // Restarts on every change of the sheet state, so each switch to Visible opens a new sheet for
    // that state's user, userId and index.
    LaunchedEffect(bottomSheetVisibilityState) {
        when (val sheetState = bottomSheetVisibilityState) {
            is BottomSheetVisibilityState.Visible -> {
                // Dismissing the sheet sets the state back to Hidden, so a later Visible value
                // differs from the key and reopens the menu. Menu ids are matched as plain
                // strings, and an id not listed below does nothing; "message" is the only action
                // that passes no user data.
                BottomSheetMenuUtil.show(
                    context = context,
                    title = context.getString(R.string.menu),
                    menuList = usersListingViewModel.getMemberBottomSheetMenuList(context, sheetState.user),
                    showTitle = false,
                    onDismissListener = {
                        usersListingViewModel.updateBottomSheetVisibilityState(BottomSheetVisibilityState.Hidden)
                    },
                    menuClickListener = { menuId ->
                        when (menuId) {
                            "accept" -> usersListingViewModel.onAcceptUserConnectionClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId,
                                index = sheetState.index
                            )

                            "decline" -> usersListingViewModel.onRejectUserConnectionClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId,
                                index = sheetState.index
                            )

                            "remove" -> usersListingViewModel.onRemoveMemberClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId
                            )

                            "message" -> usersListingViewModel.onMessageClick()
                            "withdraw" -> usersListingViewModel.onWithdrawClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId,
                                index = sheetState.index
                            )

                            "connect" -> usersListingViewModel.onConnectClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId,
                                index = sheetState.index
                            )

                            "disconnect" -> usersListingViewModel.onDisconnectClick(
                                userId = sheetState.userId,
                                userAliasId = sheetState.user.aliasId,
                                index = sheetState.index
                            )
                        }
                    }
                )
            }

            // Nothing is shown for Hidden; closing the sheet is reported through the dismiss
            // listener above.
            BottomSheetVisibilityState.Hidden -> {}
        }
    }

    // The Box stacks its children, so the dialog and loader drawn after the scaffold appear above
    // it.
    Box(modifier = modifier) {
        BackScaffold(
            title = stringResource(R.string.all_members),
            onBackClick = {
                usersListingViewModel.onBackClicked()
            },
            showBackButton = true,
            content = { p ->
                val isCommunityOwner = userListState.getUserListState().isCommunityOwner

                if (isCommunityOwner) {
                    // Owners get both joined and requested lists, each with its own paging state
                    // and cursor, plus add-members and invite actions. The invite action sets the
                    // flag before asking for a link, so the link that comes back through
                    // ShareLinkHandler is copied rather than shared.
                    membersForJoiningType(
                        joinedLazyRowItems = userListState.getUserListState().joinedMember,
                        requestedLazyRowItems = userListState.getUserListState().ownerRequestMember,
                        pagingState = usersListingViewModel.getJoinedPagingState(),
                        pageCursor = usersListingViewModel.getJoinedPage(),
                        requestedPagingState = usersListingViewModel.getRequestedPagingState(),
                        requestedPageCursor = usersListingViewModel.getRequestedPage(),
                        countFlow = usersListingViewModel.triggerRefreshTimestampFlow,
                        inviteButtonIconUrl = communityProfileState.value.inviteButtonIconUrl,
                        communityJoiningTypeKind = userListState.getUserListState().communityJoiningTypeKind,
                        getUserList = GetUserListStatusCallback(usersListingViewModel),
                        loadMore = GetUserListStatusRefCallback(usersListingViewModel),
                        refresh = UpdateRefreshPagingCallback(usersListingViewModel),
                        retry = RetryStatusCallback(usersListingViewModel),
                        onAddUsersToCommunity = AddMembersAction(communityProfileViewModel),
                        onInviteToCommunity = {
                            shareSheetVisible.value = true
                            communityProfileViewModel.share()
                        }
                    )
                } else {
                    // Non-owners see only the joined list, though the requested paging state and
                    // cursor are still passed; both layouts refresh from the same timestamp flow.
                    MembersForCommunityMember(
                        lazyRowItems = userListState.getUserListState().joinedMember,
                        pagingState = usersListingViewModel.getJoinedPagingState(),
                        pageCursor = usersListingViewModel.getJoinedPage(),
                        requestedPagingState = usersListingViewModel.getRequestedPagingState(),
                        requestedPageCursor = usersListingViewModel.getRequestedPage(),
                        refreshTicks = usersListingViewModel.triggerRefreshTimestampFlow,
                        getUserList = LoadJoinedUsersAction(usersListingViewModel),
                        onLoadMore = LoadJoinedUsersFromListAction(usersListingViewModel),
                        onReload = RefreshJoinedUsersAction(usersListingViewModel),
                        onRetry = RetryJoinedUsersAction(usersListingViewModel),
                    )
                }
            }
        )

        // The smart cast to Visible lets the confirm callback read the userId and userAliasId of
        // the member chosen for removal.
        if (removeMemberDialogVisibilityState is RemoveMemberDialogVisibilityState.Visible) {
            // Confirming passes the ids stored in the dialog state to onRemoveMemberClick; closing
            // the dialog goes through onHide, which sets the state to Hidden.
            RemoveMemberDialog(
                onHide = {
                    usersListingViewModel.updateRemoveMemberDialogVisibilityState(
                        RemoveMemberDialogVisibilityState.Hidden
                    )
                },
                onConfirmPressed = {
                    usersListingViewModel.onRemoveMemberClick(
                        userId = removeMemberDialogVisibilityState.userId,
                        userAliasId = removeMemberDialogVisibilityState.userAliasId
                    )
                }
            )
        }

        // The listing's loading flag shows a full overlay over the scaffold and dialog while it is
        // true.
        if (userListState.getUserListState().isLoading) {
            Loader()
        }
    }

    // Sits outside the Box and reacts to the profile state's share link request, reporting the end
    // of a share through shareCompleted. The listing's loading flag is passed as hideLoading.
    ShareLinkHandler(
        requestState = communityProfileState.value.shareLinkRequestState,
        shareCompleted = communityProfileViewModel::shareCompleted,
        duringShareSheetPopUp = { link ->
            if (shareSheetVisible.value) {
                // Clipboard path, taken after the invite action set the flag.
                clipboardManager.setText(AnnotatedString(link))
                // For Android 12 or lower, show our own toast.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    // S_V2 is API 32, so this toast covers every version up to and including it.
                    context.showToast(msgResId = R.string.community_link_copied)
                } else {
                    // On newer versions the system shows its own clipboard confirmation, so only a
                    // debug line is logged.
                    Timber.d("Not showing toast to avoid interfering with Android 13's clipboard bubble")
                }
            } else {
                // Share path: opens the system share for the link and then records a
                // SHARE_AND_COPY action with the profile view model.
                context.shareText(link)
                communityProfileViewModel.triggerEvent(CommunityAction.SHARE_AND_COPY)
            }
        },
        hideLoading = userListState.getUserListState().isLoading,
    )
}

/**
 * Short form for value. Each call reads the state at that moment, so inside a callback it returns
 * the state from when the callback runs, not from when it was created.
 */
fun State<UserListState>.getUserListState(): UserListState = value
