/*
 * Shows one tab of paged widget search results as an error dialog, a placeholder, or a
 * pull-to-refresh feed. On every recomposition the injected view model reads the collected paging
 * load state and sets the three flags that choose what the Box draws. Refresh requests come from a
 * caller-owned Boolean, which the tab acknowledges through onRefreshDone.
 */
package globalsearch.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import app.webdialog.SimpleAlertDialog
import feed.impression.ScrollEvent
import app.feed.widget.renderFeedLazyColumn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import loading.LoadingIndicator
import app.ui.compositions.PullToRefresh
import timber.log.Timber
import app.ui.model.WidgetStateHolder

@Composable
fun GlobalSearchTab(
    lazyColumnItems: Flow<PagingData<WidgetStateHolder>>,
    queryFlow: StateFlow<String>,
    manualRefresh: Boolean,
    onRefreshDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PagingUIProviderViewModel = hiltViewModel(),
    onItemClick: (ScrollEvent) -> Unit = {},
) {
    val lazyListItems = lazyColumnItems.collectAsLazyPagingItems()
    val searchQuery by queryFlow.collectAsState("")
    val isRefreshComplete = remember { mutableStateOf(false) }
    val isInitialLoading = remember { mutableStateOf(false) }
    val hasInitialError = remember { mutableStateOf(false) }

    // The flags are recomputed from the current load state on every recomposition, so each call
    // overwrites the remembered holders.
    with(viewModel) {
        isRefreshComplete.value = isRefreshComplete(lazyListItems)
        isInitialLoading.value = isInitialLoading(lazyListItems)
        hasInitialError.value = hasInitialError(lazyListItems)
    }

    // The effect is keyed on the flag, so it reruns only when the flag changes. When the flag is
    // true, the effect refreshes and then calls onRefreshDone. When the caller flips the flag back
    // to false, the effect reruns and does nothing, so the next true triggers a refresh again.
    LaunchedEffect(manualRefresh) {
        if (manualRefresh) {
            lazyListItems.refresh()
            onRefreshDone()
        }
    }

    Surface(modifier = modifier) {
        Spacer(modifier = Modifier.height(8.dp))
        Box {
            if (hasInitialError.value) {
                // The cast assumes hasInitialError is set only while the refresh load state is an
                // error. The dialog's action retries the failed load.
                val error = lazyListItems.loadState.refresh as LoadState.Error
                SimpleAlertDialog("", error.error.localizedMessage ?: "") {
                    lazyListItems.retry()
                }
            }
            if (isInitialLoading.value) {
                Timber.i("Data is empty for GlobalSearchTab")
                SearchResults()
            } else {
                // Swiping down refreshes the same paged items, and item impressions are forwarded
                // to onItemClick.
                PullToRefresh(onRefresh = lazyListItems::refresh) {
                    renderFeedLazyColumn(
                        lazyListItems,
                        onImpression = onItemClick,
                    )
                }
            }
            // Needs both the view model flag and a query of at least three characters: "ab" hides
            // the indicator and "abc" shows it.
            if (isRefreshComplete.value && searchQuery.length > 2) {
                LoadingIndicator()
            }
        }
    }
}
