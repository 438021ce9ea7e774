/*
 * Builds the screen that lists suggested connections from a paging flow, lets the user select and
 * connect them, and sends invite and share actions to the view model.
 * RecommendationConnectionScreen collects the view model's state, search query and paged users,
 * derives three flags from PagingUIProviderViewModel and passes them down. ConnectionContent uses
 * them to pick an error, empty, no-results or grouped-list body, while SelectionFooter draws the
 * select-all and connect buttons under it. Button taps go back as
 * RecommendationConnectionScreenEvent values through setEvent. Toasts, paging refresh and
 * selection sync run in LaunchedEffect blocks keyed on the values that should restart them.
 */
package app.contacts.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.shareText
import app.general.extensions.showToast
import app.contacts.list.ContactsList
import app.contacts.state.RecommendationConnectionScreenEvent
import cache.RecommendationConnectionUiState as RecommendationConnectionState
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import app.ui.button.ButtonModel
import app.ui.button.FilledActionButton
import app.ui.button.OutlinedActionButton
import app.webdialog.AlertDialog as ErrorScreen
import loading.LoadingOverlay
import app.search.EmptyResults as NoSearchResults
import app.ui.compositions.ShareLinkHandler
import texts.AppText
import app.toolbar.TopBar as AppTopBar
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult
import timber.log.Timber
import world.eve.coto.R

@Composable
fun RecommendationConnectionScreen(
    recommendationConnectionViewModel: RecommendationConnectionViewModelImpl,
    showWelcomeScreen: Boolean,
    modifier: Modifier = Modifier,
    model: PagingUIProviderViewModel = hiltViewModel(),
) {

    // The Android context is used both for toasts and, through ShareLinkHandler, for opening the
    // share sheet.
    val context = LocalContext.current
    val state by recommendationConnectionViewModel.state.collectAsState()
    val searchText by recommendationConnectionViewModel.searchQuery.collectAsState()
    // pagingState is the one handle the list reads from and that refresh and retry act on, so
    // every child gets this same instance.
    val pagingState = recommendationConnectionViewModel.platformUsersPagingFlow.collectAsLazyPagingItems()
    var hasContactsPermission: Boolean by remember {
        mutableStateOf(false)
    }
    var showContactsPermissionRationale: Boolean by remember {
        mutableStateOf(false)
    }
    var enableIconColor: Boolean by remember {
        mutableStateOf(pagingState.loadState.append is LoadState.Loading)
    }

    // All three flags are recomputed from pagingState on every recomposition, overwriting the
    // remembered values. enableIconColor marks syncing for the footer and overlay,
    // hasContactsPermission becomes isEmpty and showContactsPermissionRationale becomes isError.
    enableIconColor = model.isRefreshComplete(pagingState)
    hasContactsPermission = model.isInitialLoading(pagingState)
    showContactsPermissionRationale = model.hasInitialError(pagingState)

    // The effect restarts only when screenEvent changes, so an event equal to the previous one
    // does not show its toast again.
    LaunchedEffect(state.screenEvent) {
        when (val screenEvent = state.screenEvent) {
            is ScreenEvent.ErrorStateMessage -> {
                val message = screenEvent.messageRes
                val toastMessage = screenEvent.message
                Timber.i("Show message on screen $message and $toastMessage")
                // Both the resource id and the free-text message are handed to showToast, which
                // chooses between them.
                context.showToast(screenEvent.messageRes, toastMessage)

            }
            else -> {
                Timber.i("Some other operation selected,  So no operation")
            }
        }
    }


    // Keyed on the flag, so the block runs when it flips and does its work only when it is true.
    LaunchedEffect(state.resetDataSource) {
        if (state.resetDataSource) {
            pagingState.refresh()
            // Clearing the flag right after refresh lets a later true value change the key again
            // and trigger another refresh.
            recommendationConnectionViewModel.resetPagingDataSource(false)
        }
    }


    // The paged suggestions fill the state's user list, all selected while no search is typed.
    LaunchedEffect(pagingState.itemCount) {
        // The key is the item count, so this reruns each time a page adds or removes items, not
        // when items change in place.
        syncSelectedUsers(pagingState, recommendationConnectionViewModel)
    }

    // Back is intercepted only on the welcome path; otherwise system back goes to whatever outer
    // handler exists.
    if (showWelcomeScreen) {
        BackHandler {
            recommendationConnectionViewModel.showWelcomeScreen()
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
                // The back arrow follows the same rule as the system back: welcome screen when
                // showWelcomeScreen is set, otherwise the previous screen.
                AppTopBar(
                    title = stringResource(R.string.connect_with_friends),
                    showBackButton = true,
                    onBackClick = if (showWelcomeScreen) {
                        { recommendationConnectionViewModel.showWelcomeScreen() }
                    } else {
                        { recommendationConnectionViewModel.showPreviousScreen() }
                    }
                )
            }
        }
    ) { paddingValues ->
        ConstraintLayout(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The three refs form a vertical stack: list on top, select-all button under it,
            // connect button pinned to the bottom.
            val (list, selectAllButton, connectButton) = createRefs()
            ConnectionContent(
                isError = showContactsPermissionRationale,
                isEmpty = hasContactsPermission,
                query = searchText,
                paging = pagingState,
                onEvent = recommendationConnectionViewModel::setEvent,
                grouped = state.groupedUsers,
                onInviteClick = {
                    recommendationConnectionViewModel.setEvent(RecommendationConnectionScreenEvent.InviteUsersEvent)
                },
                modifier = Modifier.constrainAs(list) {
                    top.linkTo(parent.top)
                    // Ending the list at the select-all button keeps list rows from drawing under
                    // the footer buttons.
                    bottom.linkTo(selectAllButton.top)
                },
            )
            // The footer places itself with the refs it receives, so it must be called inside this
            // ConstraintLayout scope.
            SelectionFooter(
                selectAllRef = selectAllButton,
                connectRef = connectButton,
                state = state,
                isSyncing = enableIconColor,
                query = searchText,
                onSelectAll = {
                    recommendationConnectionViewModel.setEvent(RecommendationConnectionScreenEvent.SelectAll)
                },
                onDeselectAll = {
                    recommendationConnectionViewModel.setEvent(RecommendationConnectionScreenEvent.DeselectAllSelected)
                },
                onConnect = {
                    recommendationConnectionViewModel.setEvent(RecommendationConnectionScreenEvent.ConnectUsersEvent)
                },
            )
        }
    }

    // The handler reacts to shareLinkRequestState and reports back through shareCompleted, so the
    // view model can reset its request.
    ShareLinkHandler(
        requestState = state.shareLinkRequestState,
        shareCompleted = recommendationConnectionViewModel::shareCompleted,
        duringShareSheetPopUp = context::shareText,
    )

    // The overlay covers the screen while syncing, and when not syncing only if the share request
    // is LoadResult.Empty2. For example, with enableIconColor false and any other share state, no
    // overlay is drawn.
    if (!enableIconColor) {
        if (state.shareLinkRequestState is LoadResult.Empty2) {
            LoadingOverlay()
        }
    } else {
        LoadingOverlay()
    }
}

@Composable
fun ConstraintLayoutScope.SelectionFooter(
    selectAllRef: ConstrainedLayoutReference,
    connectRef: ConstrainedLayoutReference,
    state: RecommendationConnectionState,
    isSyncing: Boolean,
    query: String,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
    onConnect: () -> Unit,
) {
    // With no users the footer is not drawn, which also guarantees userList.size is at least 1 in
    // the connect label below, so its 0 and userList.size branches never match the same count.
    if (state.userList.isNotEmpty()) {
        // The label resource is remembered per all-selected value, so it switches between deselect
        // and select text only when that answer changes.
        val selectAllText = remember(state.areAllUsersSelected()) {
            if (state.areAllUsersSelected()) R.string.deselected_all else R.string.select_all
        }
        // While a search runs during syncing, the select-all button is shown inactive
        val selectAllButtonModel = if (query.isNotEmpty() && isSyncing) {
            ButtonModel.Label(
                text = stringResource(selectAllText),
                backgroundColor = { Color.LightGray },
                textColor = { Color.Gray },
                hasBorder = false,
            )
        } else {
            ButtonModel.Label(text = stringResource(selectAllText))
        }
        OutlinedActionButton(
            selectAllButtonModel,
            {
                // Taps are ignored in the same case that greys the button: a typed query while
                // syncing.
                if (query.isEmpty() || !isSyncing) {
                    if (state.areAllUsersSelected()) onDeselectAll() else onSelectAll()
                }
            },
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .constrainAs(selectAllRef) {
                    bottom.linkTo(connectRef.top)
                },
            false,
        )

        // The tap is forwarded only with an empty query and no sync running. The enabled flag is
        // false only when both a query is typed and a sync is running.
        val onConnectClick: () -> Unit = if (query.isEmpty() && !isSyncing) onConnect else { {} }
        val connectEnabled = query.isEmpty() || !isSyncing
        // For example, 3 of 10 users selected gives connect_count with "3", 10 of 10 gives
        // connect_all, and none gives connect.
        val connectText = when (state.selectedUserIds.size) {
            0 -> stringResource(R.string.connect)
            state.userList.size -> stringResource(R.string.connect_all)
            else -> stringResource(R.string.connect_count, state.selectedUserIds.size.toString())
        }
        FilledActionButton(
            ButtonModel.Label(
                text = connectText,
                backgroundColor = { Color.Black },
                textColor = { Color.White },
                hasBorder = false,
            ),
            onConnectClick,
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .constrainAs(connectRef) {
                    bottom.linkTo(parent.bottom)
                },
            connectEnabled,
            false,
        )
    }
}

@Composable
fun EmptyConnections(
    modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // fillMaxHeight followed by wrapContentHeight centres the column vertically within the height
    // it is given.
    Column(
        modifier = modifier.fillMaxHeight().wrapContentHeight(),
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_empty_connections),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).size(48.dp),
            tint = LocalEveColors.current.getGray585858(),
        )
        // Unlimited maxLines lets the message wrap fully inside the 70% width instead of being cut
        // off.
        AppText(
            text = stringResource(R.string.no_contacts),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(fraction = 0.7f)
                .align(Alignment.CenterHorizontally),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = Int.MAX_VALUE,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The underlined accent text is the only tappable part and calls onClick, which the screen
        // wires to the invite event.
        Text(
            text = stringResource(R.string.invite_and_earn),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = onClick),
            color = LocalEveColors.current.accent,
            style = LocalTypography.current.buttonRegularUnderline,
        )
    }
}

@Composable
fun ConnectionContent(
    isError: Boolean,
    isEmpty: Boolean,
    query: String,
    paging: LazyPagingItems<State>,
    onEvent: (RecommendationConnectionScreenEvent) -> Unit,
    grouped: Map<String, List<State>>,
    onInviteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // Branch order matters: an error wins over everything, then an empty result is split by
    // whether a search is typed, and only otherwise is the grouped list shown.
    if (isError) {
        // This cast relies on isError being true only while the refresh load state is
        // LoadState.Error; any other state would throw ClassCastException here.
        val error = paging.loadState.refresh as LoadState.Error
        // The retry callback re-runs the failed load on the same paging items. A missing localized
        // message shows as empty text.
        ErrorScreen("", error.error.localizedMessage ?: "") { paging.retry() }
    } else if (isEmpty && query.isEmpty()) {
        // An empty result with no query means there are no suggestions at all, so the invite
        // prompt is shown.
        EmptyConnections(modifier = modifier, onClick = onInviteClick)
    } else if (isEmpty && query.isNotEmpty()) {
        NoSearchResults(modifier)
    } else {
        // The list is drawn from the state's grouped map, not from the paging items, so it shows
        // whatever grouping the view model has built.
        ContactsList(grouped, modifier)
    }
}
