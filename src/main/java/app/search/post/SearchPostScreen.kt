/*
 * Renders the post search screen: a top bar with a back action, a query field, and a paged feed
 * list that can show loading, empty and error states. Results come from the view model's
 * searchPosts flow. A separate paging helper view model turns their load state into the three
 * flags on each recomposition. When the UI state asks for a data source reset, the list is
 * refreshed and the flag is cleared. Share link requests go to ShareLinkHandler, which can reset
 * the request or copy the link to the clipboard.
 */
package app.search.post

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import feed.impression.ScrollEvent
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import kotlinx.coroutines.flow.update
import app.webdialog.SimpleAlertDialog
import app.search.EmptyResults
import loading.LoadingIndicator
import app.ui.model.WidgetStateHolder
import app.feed.widget.renderFeedLazyColumn
import app.ui.compositions.ShareLinkHandler
import app.general.extensions.copyToClipboard
import data.remote.LoadResult
import app.textfield.PlaceholderTextField
import app.toolbar.TopBar
import search.SearchPostUiState
import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

/**
 * Both view models default to viewModel(), so callers only need to pass a modifier unless they
 * supply their own instances.
 */
@Composable
fun SearchPostScreen(
    modifier: Modifier = Modifier,
    viewModel: SearchPostViewModelImpl = viewModel(),
    pagingUIProvider: PagingUIProviderViewModel = viewModel(),
) {
    val pagingItems = viewModel.searchPosts.collectAsLazyPagingItems()
    val context = LocalContext.current
    // DEFAULT is used until uiState emits, so the first frame takes its query and flags from that
    // value.
    val state by viewModel.uiState.collectAsState(SearchPostUiState.DEFAULT)
    val showLoading = remember { mutableStateOf(false) }
    val showEmpty = remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }
    // Paging flags are re-evaluated on every recomposition
    showLoading.value = pagingUIProvider.isInitialLoading(pagingItems)
    showEmpty.value = pagingUIProvider.isRefreshComplete(pagingItems)
    showError.value = pagingUIProvider.hasInitialError(pagingItems)

    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                title = stringResource(R.string.search_post),
                showBackButton = true,
                onBackClick = GoBackToPreviousAction(viewModel))
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(start = 8.dp, end = 8.dp)
        ) {
            // Each keystroke writes the query into uiState through update. The field then shows
            // state.query, so the text changes only once the state does.
            PlaceholderTextField(
                state.query,
                { searchText -> viewModel.uiState.update { it.copy(query = searchText) } },
                stringResource(R.string.search),
                Modifier
                    .fillMaxWidth()
                    .padding(start = 2.dp, end = 2.dp)
                    .wrapContentHeight())
            // The spinner shows only while the first load runs and a query exists, so a pending
            // load behind an empty field shows no indicator.
            SearchPostContent(
                pagingItems = pagingItems,
                showLoading = state.hasQuery && showLoading.value,
                showEmpty = showEmpty.value,
                showError = showError.value,
                onItemImpression = viewModel::onItemImpression)
        }
    }

    // The effect is keyed on the flag. When it turns true the list refreshes and the flag is set
    // back to false, so a later true changes the key again and triggers another refresh.
    LaunchedEffect(state.resetDataSource) {
        if (state.resetDataSource) {
            pagingItems.refresh()
            viewModel.resetPagingDataSource(false)
        }
    }
    // The first lambda resets the share request to Loading with false. The second copies the given
    // link, using the toast message and shareLinkToClipboard from state.
    ShareLinkHandler(
        state.shareLinkRequestState,
        { viewModel.updateShareTo(LoadResult.Loading, false) },
        { context.copyToClipboard(it, state.copyToastMessage, state.shareLinkToClipboard) })
}

@Composable
fun SearchPostContent(
    pagingItems: LazyPagingItems<WidgetStateHolder>,
    showLoading:Boolean,
    showEmpty:Boolean,
    showError:Boolean,
    onItemImpression:(ScrollEvent)->Unit,
    modifier: Modifier = Modifier,
    ){

    // The spacer is emitted before the Box, so inside the caller's Column it adds 24 dp between
    // the search field and the results.
    Spacer(Modifier.height(24.dp))
    Box(modifier = modifier) {
        if (showError) {
            // showError must only be true while the refresh state is LoadState.Error, or this cast
            // throws. A null message gives empty dialog text, and the dialog's action retries the
            // failed load.
            val error = pagingItems.loadState.refresh as LoadState.Error
            SimpleAlertDialog("", error.error.localizedMessage ?: "") { pagingItems.retry() }
        }
        if (showEmpty) {
            EmptyResults()
        }
        // Box draws its children in order, so the list sits above EmptyResults and the loading
        // indicator above the list.
        renderFeedLazyColumn(pagingItems, onImpression = onItemImpression)
        if (showLoading) {
            LoadingIndicator()
        }
    }

}
