/*
 * Shows the profile search tab with the same error, placeholder and loading-indicator logic as the
 * global tab, but here the paged profile states render as user cards in a plain lazy column. On
 * each recomposition the view model derives the three display flags from the collected load state.
 * Manual refresh arrives as a stream of Long values rather than a Boolean, so no acknowledgement
 * callback is needed.
 */
package globalsearch.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.search.SearchResults
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.presentation.general.models.State
import app.webdialog.SimpleAlertDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import loading.LoadingIndicator
import app.ui.compositions.PullToRefresh
import timber.log.Timber

@Composable
fun ProfileSearchTab(
    lazyColumnItems: Flow<PagingData<State>>,
    queryFlow: StateFlow<String>,
    modifier: Modifier = Modifier,
    manualRefresh: Flow<Long> = flowOf(0L),
    viewModel : PagingUIProviderViewModel = hiltViewModel() ,
) {
    val lazyListItems = lazyColumnItems.collectAsLazyPagingItems()
    val searchQuery by queryFlow.collectAsState("")
    val isRefreshComplete = remember { mutableStateOf(false) }
    val isInitialLoading = remember { mutableStateOf(false) }
    val hasInitialError = remember { mutableStateOf(false) }

    with(viewModel) {
        isRefreshComplete.value = isRefreshComplete(lazyListItems)
        isInitialLoading.value = isInitialLoading(lazyListItems)
        hasInitialError.value = hasInitialError(lazyListItems)
    }

    // The effect restarts whenever a different Flow instance is passed. Each emitted value above
    // zero triggers a refresh: 0L is ignored while 1L or 2L refreshes, so the default flowOf(0L)
    // never refreshes.
    LaunchedEffect(manualRefresh) {
        manualRefresh.collect {
            if (it > 0L) {
                lazyListItems.refresh()
            }
        }
    }

    Surface(modifier = modifier) {
        Spacer(modifier = Modifier.height(8.dp))
        Box {
            if (hasInitialError.value) {
                // Relies on the refresh load state being an error whenever the flag is set.
                // Confirming the dialog retries the failed load.
                val error = lazyListItems.loadState.refresh as LoadState.Error
                SimpleAlertDialog("", error.error.localizedMessage ?: "") {
                    lazyListItems.retry()
                }
            }
            if (isInitialLoading.value) {
                Timber.i("Data is empty for GlobalSearchTab")
                SearchResults()
            } else {
                PullToRefresh(onRefresh = lazyListItems::refresh) {
                    LazyColumn(content = ProfileListContent(lazyListItems))
                }
            }
            // The indicator is drawn only when the flag is set and the query is longer than two
            // characters.
            if (isRefreshComplete.value && searchQuery.length > 2) {
                LoadingIndicator()
            }
        }
    }
}
