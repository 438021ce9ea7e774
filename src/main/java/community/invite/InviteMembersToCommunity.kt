/*
 * Renders an add-members screen where the user picks connections from a paged list and invites
 * them to a community. InviteMembersToCommunity reads the view model's UI state, search query and
 * paging flow, and shows a search bar with a select-all or clear-all toggle, the list, and an
 * invite button labelled with the selection count. CommunityConnections picks between an error
 * dialog, an empty state, a no-results view and the list, and it refreshes paging when
 * uiState.resetDataSource is set. It also reports emptiness back through a callback. Screen events
 * become toasts and are then reset to NoEvent, while a loading overlay and a share-link handler
 * sit above the scaffold.
 */
package community.invite

import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import components.PrimaryButton
import app.ui.button.TextButton as TextActionButton
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import app.accessory.UserListCard
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import com.zalroria.coto.presentation.general.models.State
import app.search.EmptyResults as NoResultsView
import app.webdialog.AlertDialog as ErrorMessage
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import loading.LoadingOverlay
import app.ui.model.JoinActionResolver
import ui2.BackScaffold
import textfield.SearchTextField as SearchBar
import app.ui.compositions.ShareLinkHandler
import data.remote.LoadResult
import texts.AppText
import ui.theme.EveTheme
import timber.log.Timber
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.shareText
import app.general.extensions.showToast
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

@Composable
fun EmptyConnectionsContent(
    modifier: Modifier = Modifier,
    text: String? = null,
    onInvite: () -> Unit
) {
    // Shows an icon, a no-contacts message, a tappable invite line, a caption and an optional
    // extra line. A null text still takes a row, because it is drawn as an empty string.
    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        Icon(
            painter = painterResource(R.drawable.ic_empty_connections),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).size(48.dp),
            tint = LocalEveColors.current.getGray585858()
        )
        AppText(
            text = stringResource(R.string.no_contacts),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(0.7f)
                .align(Alignment.CenterHorizontally),
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Center,
            maxLines = Int.MAX_VALUE
        )
        Spacer(modifier = Modifier.height(26.dp))
        // Only this line reacts to taps, and it forwards straight to onInvite.
        Text(
            text = stringResource(R.string.invite_and_earn),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = onInvite),
            color = LocalEveColors.current.accent,
            style = LocalTypography.current.body1Bold
        )
        Text(
            text = stringResource(R.string.from_your_phonebook),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .align(Alignment.CenterHorizontally),
            color = LocalEveColors.current.getGray828282(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.caption
        )
        Text(
            text = text ?: "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg
        )
    }
}

@Composable
fun InviteMembersToCommunity(
    viewModel: InviteMembersToCommunityViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The screen writes to mutableUiState directly as well as reading it here, so its own updates,
    // such as selection and event clearing, recompose it through this collector.
    val uiState by viewModel.mutableUiState.asStateFlow().collectAsStateWithLifecycle()
    val searchQuery by viewModel.searchQuery.asStateFlow().collectAsStateWithLifecycle()
    val pagingItems = viewModel.pagingDataFlow.collectAsLazyPagingItems()

    // Toggles between selecting every selectable loaded user and clearing the selection
    val onSelectionToggle: () -> Unit = remember(uiState.isAnyUserSelected, pagingItems) {
        {
            if (uiState.isAnyUserSelected) {
                Timber.i("deselectAllUsers")
                viewModel.mutableUiState.update { it.copy(selectedUserIds = emptyList()) }
                // Setting the flag makes CommunityConnections call pagingItems.refresh() and then
                // resetPagingDataSource(false), so the list redraws with the cleared checkboxes.
                viewModel.resetPagingDataSource(true)
            } else {
                Timber.i("selectAllUsers: $pagingItems")
                val selectedUsers = ArrayList<String>()
                // Only pages already loaded are walked. Unloaded positions are null, which fails
                // the Checkable check, so users in pages not yet fetched stay unselected.
                for (state in pagingItems.itemSnapshotList) {
                    if (state is UserListCardState.Checkable) {
                        // Users that already belong to or are invited to the community are skipped
                        if (state.participationState != JoinActionResolver.UnknownStateResolver &&
                            state.participationState != JoinActionResolver.CancelStateResolver
                        ) {
                            // The Checkable instance held by the paging snapshot is mutated in
                            // place. The refresh requested below is what makes the list show the
                            // new checked state.
                            state.checked = true
                            selectedUsers.add(state.id)
                        }
                    }
                }
                viewModel.mutableUiState.update { it.copy(selectedUserIds = selectedUsers) }
                viewModel.resetPagingDataSource(true)
            }
        }
    }

    LaunchedEffect(uiState.screenEvent) {
        val event = uiState.screenEvent
        if (event is ScreenEvent.ErrorStateMessage) {
            val messageRes = event.messageRes
            // This one message needs the selection count as a format argument, so it is built
            // here. Every other event message goes to showToast as it arrives.
            if (messageRes == R.string.invitation_send_to_your_connections) {
                context.showToast(
                    message = context.getString(
                        R.string.invitation_send_to_your_connections,
                        uiState.selectedUsersCount
                    )
                )
            } else {
                context.showToast(messageRes = messageRes, message = event.message)
            }

            Timber.i("onScreenEventsShown: updating ScreenEvent state to None")
            // Resetting to NoEvent keeps the toast from showing again. The effect does re-run for
            // the new key, but it ignores NoEvent.
            viewModel.mutableUiState.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
        }
    }

    BackScaffold(
        content = { _ ->
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                Spacer(modifier = Modifier.height(24.dp))
                // The search bar stays visible in search mode even when results are empty, so the
                // user can still edit a query that matched nothing.
                if (!uiState.isDataEmpty || uiState.isSearchMode) {
                    SearchBar(
                        value = searchQuery,
                        onValueChange = viewModel::onQueryChanged,
                        hint = stringResource(R.string.search),
                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        // The button is disabled while isDataEmpty is true, so select-all cannot
                        // run over an empty list.
                        TextActionButton(
                            text = stringResource(
                                if (uiState.isAnyUserSelected) R.string.clear_all else R.string.select_all
                            ),
                            enabled = !uiState.isDataEmpty,
                            contentPadding = PaddingValues(horizontal = 8.dp),
                            onClick = onSelectionToggle
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // hiltViewModel() returns the instance held by the nearest ViewModelStoreOwner, so
                // recomposition reuses the same one.
                val pagingUIProviderViewModel: PagingUIProviderViewModel = hiltViewModel()
                // showLoading is left at its default of false here, so the spinner row depends
                // only on the paging load states.
                CommunityConnections(
                    pagingItems = pagingItems,
                    onDataSourceReset = viewModel::resetPagingDataSource,
                    onCheckedChange = viewModel::onCheckBoxChecked,
                    onInvite = viewModel::onReferralInviteClicked,
                    pagingUIProviderViewModel = pagingUIProviderViewModel,
                    modifier = Modifier.weight(1f),
                    title = uiState.referralConfigItem?.config?.text,
                    resetDataSource = uiState.resetDataSource,
                    searchMode = uiState.isSearchMode,
                    onEmptyStateChanged = viewModel::onEmptyStateChanged
                )

                // The invite button appears only when at least one user is selected, so the label
                // branches below never see zero.
                if (uiState.selectedUsersCount > 0) {
                    Spacer(modifier = Modifier.height(8.dp))
                    val selectedUsersCount = uiState.selectedUsersCount
                    // For example, 1 uses the singular string, 3 becomes "03", and 12 stays "12";
                    // counts below ten are zero-padded to two digits.
                    val buttonText = if (selectedUsersCount == 1) {
                        stringResource(R.string.invite_one_connections)
                    } else if (selectedUsersCount < 10) {
                        stringResource(R.string.invite_connections, "0$selectedUsersCount")
                    } else {
                        stringResource(R.string.invite_connections, selectedUsersCount.toString())
                    }
                    PrimaryButton(
                        text = buttonText,
                        onClick = viewModel::onInviteToCommunityClicked,
                        modifier = Modifier.fillMaxWidth().height(48.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        },
        onBack = viewModel::onBackClicked,
        modifier = modifier,
        title = stringResource(R.string.add_members),
        showBackButton = true
    )

    // The overlay shows while uiState.isLoading is true. When it is false, the overlay still shows
    // if the share-link request is in the LoadResult.Empty2 state.
    if (uiState.isLoading.not()) {
        val shareLinkRequestState = uiState.shareLinkRequestState
        if (shareLinkRequestState is LoadResult.Empty2) {
            LoadingOverlay()
        }
    } else {
        LoadingOverlay()
    }

    // The handler receives the share-link request state, reports back through shareCompleted, and
    // shares text through the context.
    ShareLinkHandler(
        requestState = uiState.shareLinkRequestState,
        shareCompleted = viewModel::shareCompleted,
        duringShareSheetPopUp = context::shareText
    )
}

@Composable
fun CommunityConnections(
    pagingItems: LazyPagingItems<State>,
    onDataSourceReset: (Boolean) -> Unit,
    onCheckedChange: (String) -> Unit,
    onInvite: () -> Unit,
    pagingUIProviderViewModel: PagingUIProviderViewModel,
    modifier: Modifier = Modifier,
    title: String? = null,
    showLoading: Boolean = false,
    resetDataSource: Boolean = false,
    searchMode: Boolean = false,
    onEmptyStateChanged: (Boolean) -> Unit = {}
) {
    Timber.i("CommunityConnections: pagingItems: ${pagingItems.itemCount}")

    // The remember is keyed on showLoading, so a change there creates a new state holder. The
    // value is overwritten on the next line either way.
    val isLoading = remember(showLoading) {
        mutableStateOf(showLoading || pagingItems.loadState.append is LoadState.Loading)
    }
    // Recomputed on every composition: a refresh or an append in progress shows the spinner row.
    isLoading.value = showLoading || pagingItems.loadState.append is LoadState.Loading ||
        pagingUIProviderViewModel.isRefreshComplete(pagingItems)
    // The flags are read straight from the paging load states on each composition, through the
    // helper view model.
    val isEmpty = pagingUIProviderViewModel.isInitialLoading(pagingItems)
    val isError = pagingUIProviderViewModel.hasInitialError(pagingItems)
    // The two flags never hold together, because searchMode decides between them. For example, an
    // empty result with searchMode true shows NoResultsView, and with searchMode false it shows
    // the empty-connections content.
    val showNoResults = searchMode and isEmpty
    val showEmptyState = isEmpty and !searchMode

    // This effect is keyed on the flag, so it runs each time the flag changes. It only refreshes
    // when the flag is true, and then it hands back false so the next true triggers a new refresh.
    LaunchedEffect(resetDataSource) {
        if (resetDataSource) {
            pagingItems.refresh()
            onDataSourceReset(false)
        }
    }
    // The effect runs once on first composition and again whenever emptiness flips, keeping the
    // caller's copy in step with the paging state.
    LaunchedEffect(isEmpty) {
        onEmptyStateChanged(isEmpty)
    }

    // The status views and the LazyColumn share this Box, so the list is drawn over whichever
    // status view is shown.
    Box(modifier = modifier.fillMaxSize()) {
        if (isError) {
            // The cast relies on hasInitialError returning true only while the refresh load state
            // is LoadState.Error.
            val error = pagingItems.loadState.refresh as LoadState.Error
            ErrorMessage(
                title = "",
                message = error.error.localizedMessage ?: "",
                confirmAction = { pagingItems.retry() }
            )
        } else if (showEmptyState) {
            EmptyConnectionsContent(
                modifier = Modifier.align(Alignment.Center),
                text = title,
                onInvite = onInvite
            )
        } else if (showNoResults) {
            NoResultsView()
        }

        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(count = pagingItems.itemCount) { index ->
                val item = pagingItems[index]
                // Items that are not Checkable take a list slot but draw nothing.
                if (item is UserListCardState.Checkable) {
                    UserListCard(state = item, onCheckedChange = { onCheckedChange(item.id) })
                }
            }
            if (isLoading.value) {
                // While loading, the spinner is added as one extra item after the last user card.
                item { CircularProgressIndicator() }
            }
        }
    }
}
