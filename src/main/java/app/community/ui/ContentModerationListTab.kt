/*
 * Shows a paged content-moderation list inside a pull-to-refresh container. On first composition
 * it asks the caller to load the list, then collects the paging flow into lazy items. It also
 * obtains a PagingUIProviderViewModel from the current store owner through a Hilt factory and uses
 * it to derive the initial-loading and initial-error flags. The list can be refreshed by the pull
 * gesture or by a positive value on refreshTrigger.
 */
package app.community.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.compositions.PullToRefresh
import app.ui.compositions.createHiltViewModelFactory
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun ContentModerationListTab(
    pagingItems: Flow<PagingData<State>>,
    getContentModerationList: () -> Unit,
    modifier: Modifier = Modifier,
    refreshTrigger: Flow<Long> = MutableStateFlow(0L)
) {
    // Keyed on Unit, so the load request runs once when the composable enters composition and not
    // on each recomposition.
    LaunchedEffect(Unit) {
        getContentModerationList()
    }

    val lazyPagingItems = pagingItems.collectAsLazyPagingItems()

    // checkNotNull throws IllegalStateException with this message when no owner is provided.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val factory = createHiltViewModelFactory(viewModelStoreOwner)
    val pagingUIProviderViewModel: PagingUIProviderViewModel = viewModel(viewModelStoreOwner, factory = factory)
    val isInitialLoadingState = remember {
        mutableStateOf(false)
    }

    val hasInitialErrorState = remember {
        mutableStateOf(false)
    }

    // Both flags are recomputed on every recomposition, so they follow the current load state of
    // lazyPagingItems.
    isInitialLoadingState.value = pagingUIProviderViewModel.isInitialLoading(lazyPagingItems)
    hasInitialErrorState.value = pagingUIProviderViewModel.hasInitialError(lazyPagingItems)

    // Watch for refresh trigger
    LaunchedEffect(refreshTrigger) {
        // Only positive values refresh, so the default trigger holding 0 never refreshes, while a
        // value such as 1 does. A StateFlow replays its current value, so a trigger already
        // positive refreshes as soon as collection starts.
        refreshTrigger.collect { trigger ->
            if (trigger > 0) {
                lazyPagingItems.refresh()
            }
        }
    }

    PullToRefresh(
        modifier = modifier,
        onRefresh = {
            lazyPagingItems.refresh()
        },
        content = {
            ContentModerationList(
                lazyPagingItems,
                isInitialLoadingState.value,
                hasInitialErrorState.value
            )
        }
    )
}
