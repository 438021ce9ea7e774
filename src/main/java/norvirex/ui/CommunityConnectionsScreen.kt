/*
 * Shows the create-community step where the user picks connections: a search field, a selected
 * count with a clear-all button, and a paged user list. CommunityConnectionsScreen collects the
 * view model's state, query and paging flow and hands the list to UserPagingList. UserPagingList
 * overlays the first-load error and loading views and keeps an appending flag for the list
 * builder. Reset requests travel down as resetDataSource and are handed back through
 * onResetDataSource after the list refreshes.
 */
package norvirex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.button.ActionButton
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel
import com.zalroria.coto.presentation.general.models.State
import app.webdialog.ErrorDialog
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import kotlinx.coroutines.flow.update
import app.ui.compose.StyledLabel
import app.ui.compose.TextLabel
import app.components.view.PageRows
import app.search.EmptyResults
import app.support.SearchEmptyResult
import app.textfield.PlaceholderTextField
import ui.theme.LocalEveColors
import timber.log.Timber
import ui2.BackScaffold
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

@Composable
internal fun CommunityConnectionsScreen(
    communityConnectionsViewModel: CommunityConnectionsViewModel,
    createCommunityGlobalViewModel: CreateCommunityGlobalViewModel,
    modifier: Modifier = Modifier,
) {

    val context = LocalContext.current
    // uiState is a delegated read, so the lambdas below that use it see the value current when
    // they run, not the value when they were built.
    val uiState by communityConnectionsViewModel.state.collectAsState()
    val query by communityConnectionsViewModel.queryFlow.collectAsState()
    val pagingItems = communityConnectionsViewModel.userConnectedPagingDataFlow.collectAsLazyPagingItems()
    // Rebuilt when the presence of a selection or the paging items change; it calls
    // deselectAllUsers only if some user is selected, so a tap with no one selected does nothing.
    val clearAll = remember(uiState.isAnyUserSelected(), pagingItems) {
        {
            if (uiState.isAnyUserSelected()) communityConnectionsViewModel.deselectAllUsers()
        }
    }


    // Next stays enabled even with no one selected, in which case an empty id set is stored; the
    // ids are written to the shared create-community state before onNextClicked runs.
    BackScaffold(
        title = stringResource(R.string.create_community),
        onBackClick = communityConnectionsViewModel::onBackClicked,
        modifier = modifier,
        actionText = stringResource(R.string.label_next),
        actionEnabled = true,
        onActionClick = {
            val selectedUserIds = uiState.selectedUserIds
            Timber.i("updateSelectedUserIds: ${selectedUserIds.size}")
            createCommunityGlobalViewModel.uiState.update { it.copy(selectedUserIds = selectedUserIds) }
            communityConnectionsViewModel.onNextClicked()
        },
        content = {
            Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                Spacer(modifier = Modifier.height(12.dp))
                PageRows(4, 1)
                Spacer(modifier = Modifier.height(12.dp))
                TextLabel(
                    stringResource(R.string.choose_your_friends)
                )
                Spacer(modifier = Modifier.height(24.dp))

                // Each keystroke goes to setQuery, but the field shows queryFlow, so its text
                // changes only once the view model emits the new query.
                PlaceholderTextField(
                    value = query,
                    onValueChange = communityConnectionsViewModel::setQuery,
                    placeholder = stringResource(R.string.search),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StyledLabel(
                        text = stringResource(R.string.selected_count, uiState.getSelectedUsersCount()),
                        color = LocalEveColors.current.textPrimary
                    )
                    Spacer(Modifier.weight(1f))

                    // Enabled only while isDataEmpty is false and at least one user is selected.
                    ActionButton(
                        title = stringResource(R.string.clear_all),
                        enabled = !uiState.isDataEmpty && uiState.isAnyUserSelected(),
                        onClick = clearAll
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))

                // The view model's resetDataSource flag asks the list to refresh, and each
                // first-load status the list reports is handed to UpdateIsDataEmptyFunction.
                UserPagingList(
                    pagingItems = pagingItems,
                    onResetDataSource = communityConnectionsViewModel::resetPagingDataSource,
                    // Read from the collected state, so a row's check box is drawn again when the
                    // selection changes (the view model's state.value is not observed).
                    isUserSelected = { id -> id in uiState.selectedUserIds },
                    resetDataSource = uiState.resetDataSource,
                    searchMode = uiState.isSearchMode(),
                    onInitialLoadingChange = UpdateIsDataEmptyFunction(communityConnectionsViewModel),
                )
            }
        }
    )

    // Keyed on the event, so each new event runs once; only ErrorStateMessage is handled, by a
    // toast from its message id and text, followed by onScreenEventsShown.
    LaunchedEffect(uiState.screenEvent) {
        when (val screenEvent = uiState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                val (messageId, message) = screenEvent
                context.showToast(messageId = messageId, message = message)
                communityConnectionsViewModel.onScreenEventsShown()
            }

            else -> {}
        }
    }
}

/**
 * Draws a paged user list with status views under it, refreshes it on request and reports each
 * change in first-load status, including the first value on first composition.
 */
@Composable
internal fun UserPagingList(
    pagingItems: LazyPagingItems<State>,
    onResetDataSource: (Boolean) -> Unit,
    isUserSelected: (String) -> Boolean,
    modifier: Modifier = Modifier,
    isAppending: Boolean = false,
    resetDataSource: Boolean = false,
    searchMode: Boolean = false,
    onInitialLoadingChange: (Boolean) -> Unit = {},
    viewModel: PagingUIProviderViewModel = hiltViewModel(),
) {

    Timber.i("CommunityConnections: pagingItems: ${pagingItems.itemCount}")

    // The State object is kept across compositions (a new one only when isAppending changes) and
    // handed to CommunityListBuilder, while the next line overwrites its value on every
    // composition; e.g. with isAppending false and no append running it is still true if
    // isRefreshComplete returns true.
    val appendingState = remember(isAppending) {
        mutableStateOf(isAppending || pagingItems.loadState.append is LoadState.Loading)
    }
    appendingState.value = isAppending || pagingItems.loadState.append is LoadState.Loading ||
        viewModel.isRefreshComplete(pagingItems)
    val isInitialLoading = viewModel.isInitialLoading(pagingItems)
    val hasInitialError = viewModel.hasInitialError(pagingItems)
    // The two flags split the first load by mode: with searchMode true and a first load running
    // only showSearchLoading is set; once the first load ends both are false.
    val showSearchLoading = searchMode && isInitialLoading
    val showInitialLoading = isInitialLoading && !searchMode

    // Reload the list whenever the view model asks for a fresh data source
    LaunchedEffect(resetDataSource) {
        if (resetDataSource) {
            // After refreshing, false is passed to onResetDataSource; if that clears
            // resetDataSource, the effect runs again for false and does nothing.
            pagingItems.refresh()
            onResetDataSource(false)
        }
    }

    LaunchedEffect(isInitialLoading) {
        onInitialLoadingChange(isInitialLoading)
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The first matching branch wins, so a first-load error hides the loading views; with no
        // branch matching only the list is drawn.
        when {
            hasInitialError -> {
                // The cast throws unless the refresh state is LoadState.Error; dismissing the
                // dialog retries the failed loads.
                val refreshError = pagingItems.loadState.refresh as LoadState.Error
                Timber.w(refreshError.error)
                ErrorDialog(onDismiss = { pagingItems.retry() })
            }
            showInitialLoading -> {
                SearchEmptyResult(Modifier.align(Alignment.Center))
            }
            showSearchLoading -> {
                EmptyResults()
            }
        }
        // Box draws later children over earlier ones, so the list, which is always composed, sits
        // on top of whichever status view was chosen; rows are 8 dp apart.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // CommunityListBuilder returns a function that is run here on the LazyColumn's scope;
            // it gets the appending State object rather than its value.
            CommunityListBuilder(pagingItems, isUserSelected, appendingState)(this)
        }
    }
}
