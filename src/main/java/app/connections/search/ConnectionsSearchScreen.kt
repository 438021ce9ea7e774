/*
 * Renders the connections search screen in Compose: a top bar, a search field and one body chosen
 * from a loading view, an error dialog, an empty-query prompt, a placeholder or a paged user list.
 * The view model supplies the paged results, the UI state and the starting query. The paging
 * provider turns the paged items' load state into the flags that pick the body. Text edits and
 * clearing go through handler objects that share the local query state with the view model. A
 * LaunchedEffect refreshes the results when a state flag is set, then resets that flag.
 */
package app.connections.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import app.webdialog.AlertDialog
import app.general.extensions.ContextExtensions.shareText
import kotlinx.coroutines.flow.update
import loading.ConnectionsSearchLoading
import placeholder.SearchResultsPlaceholder
import data.remote.LoadResult
import app.ui.compositions.ShareLinkHandler
import textfield.SearchTextField
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun ConnectionsSearchScreen(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModel: ConnectionsSearchViewModel = hiltViewModel(),
    pagingUIProvider: PagingUIProviderViewModel = hiltViewModel(),
) {

    val users = viewModel.searchResults.collectAsLazyPagingItems()
    val uiState = viewModel.uiStateFlow.collectAsState()
    // The query is seeded once from queryFlow and kept by remember, so later changes to queryFlow
    // do not reach the field unless the handlers write to this state.
    val query = remember { mutableStateOf(viewModel.queryFlow.value) }
    var showLoading by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }
    var showEmpty by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val isRefreshing = pagingUIProvider.isRefreshComplete(users)
    // These three flags are reassigned on every recomposition, so their values always come from
    // these lines and never from an earlier composition.
    showLoading = isRefreshing || uiState.value.isLoading
    showError = pagingUIProvider.isInitialLoading(users)
    showEmpty = pagingUIProvider.hasInitialError(users)

    // Once a share request has been handled, its state is set back to Idle so the same link is not
    // shared again on the next recomposition.
    ShareLinkHandler(
        uiState.value.shareLinkRequestState,
        { viewModel.updateShareTo(LoadResult.Idle) },
        { context.shareText(it) },
        hideLoading = uiState.value.isLoading,
    )

    // Reloads the results when the state asks for it, then clears the flag.
    LaunchedEffect(key1 = uiState.value.shouldShowCloseButton) {
        // Resetting the flag to false changes the effect's key and relaunches it, and this guard
        // makes that second run do nothing.
        if (uiState.value.shouldShowCloseButton){
            users.refresh()

            viewModel.uiState.update {
                it.copy(
                    shouldShowCloseButton = false
                )
            }

        }
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                modifier = Modifier
                    .padding(4.dp)
                    .padding(horizontal = 4.dp),
                backgroundColor = Color.Transparent,
                elevation = 0.dp,
            ) {
                // SearchTopBarContent(viewModel, uiState) yields a function that takes the app
                // bar's row scope, and it is called here with this.
                SearchTopBarContent(viewModel,uiState )(this)
            }
        },
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SearchTextField(
                query.value,
                SearchTextChangedHandler(viewModel, query),
                stringResource(id = R.string.search_hint),
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                onClear = ClearSearchHandler(viewModel, query),
            )
            // Branches are checked in order. For example, a blank query with showLoading true
            // skips the loading view, goes to the showEmpty check and, if that is false, lands on
            // SearchEmptyState.
            if (showLoading && query.value.isNotEmpty()) {
                ConnectionsSearchLoading(Modifier.weight(1f))
            } else if (showEmpty) {
                SearchErrorState(users, Modifier.weight(1f))
            } else if (!query.value.isNotEmpty()) {
                SearchEmptyState(Modifier.weight(1f))
            } else if (showError) {
                SearchResultsPlaceholder(Modifier.weight(1f))
            } else {
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Inside with, invoke() resolves on the UserListBuilder, which is called from
                    // within the LazyColumn content lambda.
                    with(UserListBuilder(users, viewModel)) { invoke() }
                }
            }
        }
    }
}

/**
 * This is declared on ColumnScope so that it can use weight, which only works for children of a
 * Column.
 */
@Composable
fun ColumnScope.SearchEmptyState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .weight(1f)
            .padding(64.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.search_empty_query),
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg,
        )
    }
}
/**
 * This may only be called while the refresh load state is LoadState.Error, because the cast throws
 * for any other state.
 */
@Composable
fun SearchErrorState(pagingItems: LazyPagingItems<User>, modifier: Modifier = Modifier.fillMaxSize()) {
    val error = pagingItems.loadState.refresh as LoadState.Error

    AlertDialog(
        title = "",
        message = error.error.localizedMessage ?: "",
        modifier = modifier,
        confirmAction = { pagingItems.retry() }
    )
}

/**
 * The clickable modifier is added after the caller's modifier, so a custom modifier still keeps
 * the click action.
 */
@Composable
fun SearchTopBarAction(onAction: () -> Unit, modifier: Modifier = Modifier.height(56.dp)) {
    Text(
        text = stringResource(id = R.string.search_top_bar_cta),
        modifier = modifier.clickable(onClick = onAction),
        color = LocalEveColors.current.accent,
        style = LocalTypography.current.buttonSemiBold,
    )
}
