/*
 * Builds the community search screen. The view model's query, loading state and paged results are
 * collected as Compose state, and three paging flags are derived from them on each recomposition.
 * SearchContent uses these flags to choose between a progress view, the community list, an empty
 * view and an error dialog. Typing writes straight into the view model's query flow, and
 * participation toggles on cards go to a ParticipationChangeHandler built with the same paged
 * items.
 */
package app.search.participation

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.general.models.State

import app.feed.widget.CommunityList
import app.search.SearchResults
import app.search.EmptyResults
import app.textfield.PlaceholderTextField
import app.toolbar.TopBar
import app.webdialog.SimpleAlertDialog

import kotlinx.coroutines.flow.update

import world.eve.coto.R
import com.fenriro.sdk.core.ext.search

/**
 * Top-level composable for community search, containing the top app bar, the search
 * text field, results, shimmer, empty results, and error handling.
 *
 * @param screenTitle Title displayed in the top app bar
 * @param modifier Optional modifier
 * @param viewModel The community search view model providing search query and results
 * @param pagingViewModel The paging helper view model for loading state detection
 */
@Composable
fun SearchScreenContent(
    screenTitle: String,
    modifier: Modifier = Modifier,
    viewModel: SearchViewModelImpl = viewModel(),
    pagingViewModel: PagingUIProviderViewModel = viewModel(),
) {
    // State: search state, results, and search query
    val searchState by viewModel.loadingState.collectAsState()
    // The same paged items are passed to the paging helper, to SearchContent and to the
    // participation handler, so all of them act on one list.
    val items = viewModel.searchResults.collectAsLazyPagingItems()
    val searchQueryText by viewModel.searchQuery.collectAsState()

    // Paging State
    var empty by remember { mutableStateOf(false) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf(false) }

    val refreshComplete = pagingViewModel.isRefreshComplete(items)
    // The three flags are reassigned from the current paging state on each recomposition. Here
    // empty is true when either source reports it, but the empty view needs more: the trimmed
    // query must also be longer than one character. For example, " a" trims to one character, so
    // the empty view stays hidden.
    empty = searchState.isEmpty or refreshComplete
    loading = pagingViewModel.isInitialLoading(items)
    error = pagingViewModel.hasInitialError(items)
    // Passed to the participation handler.
    val context = LocalContext.current

    // UI
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                title = screenTitle,
                showBackButton = true,
                onBackClick = { viewModel.onBackClick() },
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(start = 8.dp, end = 8.dp)
        ) {
            // Search text field
            PlaceholderTextField(
                value = searchQueryText,
                onValueChange = { newQuery -> viewModel.searchQuery.update { newQuery } },
                placeholder = stringResource(R.string.search),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 2.dp, end = 2.dp)
                    .wrapContentHeight(),
            )

            // Search results, shimmer, or error
            SearchContent(
                state = items,
                showEmpty = searchQueryText.trim().length > 1 && empty,
                showProgress = loading,
                showError = error,
                onParticipationChange = ParticipationChangeHandler(viewModel, items, context),
            )
        }
    }
}

/**
 * Places the error dialog, the list or progress view, and the empty view in one Box, so several
 * can show at once, with later children drawn on top.
 */
@Composable
private fun SearchContent(
    state: LazyPagingItems<State>,
    showEmpty: Boolean,
    showProgress: Boolean,
    showError: Boolean,
    onParticipationChange: (ParticipationStatusChangeModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Emitted into the calling Column, so it leaves a 24 dp gap between the text field and the
    // Box.
    Spacer(modifier = Modifier.height(24.dp))
    Box(modifier = modifier) {
        if (showError) {
            // The cast requires that showError is true only while the refresh load state is
            // LoadState.Error.
            val loadError = state.loadState.refresh as LoadState.Error
            // Confirming retries the refresh. The message falls back to empty text when the error
            // has no localized message.
            SimpleAlertDialog(
                title = "",
                message = loadError.error.localizedMessage ?: "",
                onConfirm = {
                    state.refresh()
                },
            )
        }

        // While the initial load runs, SearchResults takes the place of the list. The list is
        // composed in every other case, including error and empty.
        if (showProgress) {
            SearchResults()
        } else {
            CommunityList(
                states = state,
                onParticipationStatusChanged = onParticipationChange,
            )
        }
        // Drawn after the list in the same Box, so the empty view lies over the list rather than
        // replacing it.
        if (showEmpty) {
            EmptyResults()
        }
    }
}
