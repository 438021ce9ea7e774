/*
 * Lists communities page by page. SeeAllScreen collects the view model's paging flow, asks
 * PagingUIProviderViewModel for three flags from its load state on each composition, and passes
 * them with the items to SeeAllContent. SeeAllContent draws an alert on a first-load error, then
 * either a loading indicator or the community list, and a top progress bar. Participation changes
 * go through ParticipationChangeHandler, which holds the same items and context.
 */
package raltelio.view


import loading.LoadingIndicator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.feed.widget.CommunityList
import app.webdialog.SimpleAlertDialog
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import app.community.ui2.showTopBar

@Composable
fun SeeAllScreen(
    title: String,
    communityViewModel: SeeAllCommunitiesViewModelImpl = viewModel(),
    pagingUIProviderViewModel: PagingUIProviderViewModel = viewModel()
) {
    val context = LocalContext.current
    val lazyItemResults = communityViewModel.itemsFlow.collectAsLazyPagingItems()
    // Each composition overwrites these three states from the current load state, so they carry
    // nothing of their own between compositions.
    val isRefreshComplete = remember { mutableStateOf(false) }
    val isInitialLoading = remember { mutableStateOf(false) }
    val hasInitialError = remember { mutableStateOf(false) }

    // Derive the paging states from the current load state
    isRefreshComplete.value = pagingUIProviderViewModel.isRefreshComplete(lazyItemResults)
    isInitialLoading.value = pagingUIProviderViewModel.isInitialLoading(lazyItemResults)
    hasInitialError.value = pagingUIProviderViewModel.hasInitialError(lazyItemResults)

    Scaffold(
        topBar = {
            showTopBar(
                inTitle = title,
                onBackClick = ReloadCommunitiesAction(communityViewModel)
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            SeeAllContent(
                lazyItemResults = lazyItemResults,
                isRefreshComplete = isRefreshComplete.value,
                isInitialLoading = isInitialLoading.value,
                hasInitialError = hasInitialError.value,
                onParticipationStatusChanged = ParticipationChangeHandler(
                    communityViewModel = communityViewModel,
                    items = lazyItemResults,
                    context = context
                )
            )
        }
    }
}

@Composable
fun SeeAllContent(
    lazyItemResults: LazyPagingItems<State>,
    isRefreshComplete: Boolean,
    isInitialLoading: Boolean,
    hasInitialError: Boolean,
    onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // The modifier goes only to this spacer. The spacer and the Box after it are both emitted into
    // the caller's layout, which in SeeAllScreen is a Box, so they stack on top of each other.
    Spacer(modifier = modifier.height(24.dp))
    Box {
        // Initial error state
        if (hasInitialError) {
            // Precondition: hasInitialError must mean the refresh state is LoadState.Error, or
            // this cast throws ClassCastException. A null message is shown as an empty string.
            val errorMessage = (lazyItemResults.loadState.refresh as LoadState.Error)
                .error.localizedMessage ?: ""
            // The dialog is composed for as long as the flag is true, and confirming retries the
            // failed load through the paging items.
            SimpleAlertDialog(
                onConfirm = { lazyItemResults.retry() },
                title = "",
                message = errorMessage
            )
        }

        // Initial loading state
        if (isInitialLoading) {
            // While the first page loads, the indicator replaces the list.
            LoadingIndicator()
        } else {
            // List content
            CommunityList(
                states = lazyItemResults,
                onParticipationStatusChanged = onParticipationStatusChanged
            )
        }

        // Top refresh indicator
        if (isRefreshComplete) {
            // The bar is drawn last in the Box, so it overlays the top of the content.
            PagingProgressBar()
        }
    }
}
