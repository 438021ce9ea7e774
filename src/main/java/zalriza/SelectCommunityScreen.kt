/*
 * Shows a paged community list inside a back-navigation scaffold with a centred title. Pages come
 * from the select-community view model, PagingUIProviderViewModel turns their load state into
 * refresh, initial-loading and error flags for CommunityListScreen, and back or the empty-state
 * action call onBackPressed or toExplore.
 */
package zalriza

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.communities.list.CommunityListScreen
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import ui2.BackScaffold
import world.eve.coto.R

/**
 * Both view models default to viewModel(), scoping them to the current ViewModelStoreOwner unless
 * the caller passes instances.
 */
@Composable
internal fun SelectCommunityScreen(
    modifier: Modifier = Modifier,
    selectCommunityViewModel: SelectCommunityPageViewModelImp = viewModel(),
    title: String = stringResource(id = R.string.select_community),
    pagingUIProvider: PagingUIProviderViewModel = viewModel(),
) {

    // Load-state changes in these LazyPagingItems trigger recomposition, which recomputes the
    // flags below.
    val lazyPagingItems = selectCommunityViewModel.communitiesState.collectAsLazyPagingItems()
    val isRefreshComplete = remember { mutableStateOf(false) }
    val isInitialLoading = remember { mutableStateOf(false) }
    val hasInitialError = remember { mutableStateOf(false) }

    // Reassigned on every recomposition, so the remembered holders only mirror the latest load
    // state.
    isRefreshComplete.value = pagingUIProvider.isRefreshComplete(lazyPagingItems)
    isInitialLoading.value = pagingUIProvider.isInitialLoading(lazyPagingItems)
    hasInitialError.value = pagingUIProvider.hasInitialError(lazyPagingItems)

    BackScaffold(
        backAction = selectCommunityViewModel::onBackPressed,
        modifier = modifier,
        title = title,
        titleMaxLines = 4,
        centerTitle = true,
        showDivider = false,
        content = {
            CommunityListScreen(lazyPagingItems,
                isRefreshComplete.value,
                isInitialLoading.value,
                hasInitialError.value,
                {},
                emptyTextBody = stringResource(id = R.string.no_communities_joined_post),
                emptyIcon = R.drawable.ic_no_community_post,
                emptyAction = selectCommunityViewModel::toExplore,
                showEmptyAction = true)
        },
    )
}
