/*
 * Builds the Received tab: an invite card on top and a lazy list of received connections below,
 * fed from the view model's paged items. The paging provider judges from those items whether the
 * first load failed and whether the refresh is complete. An initial failure shows an alert whose
 * confirm reloads the pages. A centred loading indicator is drawn over the tab while the view
 * model state reports loading or while the provider's refresh check returns true.
 */
package connections.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.webdialog.AlertDialog
import app.invite.InviteCard
import loading.LoadingIndicator
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel

/**
 * Displays the Received tab content.
 *
 * @param viewModel ConnectionsTabReceivedViewModel
 * @param gainButtonIconUrl String
 * @param gainButtonText String
 * @param gainButtonClick () -> Unit
 * @param modifier Modifier
 * @param pagingUIProvider PagingUIProviderViewModel
 */
@Composable
fun ReceivedTab(
    viewModel: ConnectionsTabReceivedViewModel,
    gainButtonIconUrl: String,
    gainButtonText: String,
    gainButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    pagingUIProvider: PagingUIProviderViewModel = hiltViewModel()
) {
    // Both the state and the paged items are collected here, so each new emission recomposes the
    // tab.
    val state = viewModel.receivedState.collectAsState()
    val pagingItems = viewModel.receivedPages.collectAsLazyPagingItems()

    // Remember the states
    val isRefreshComplete = remember { mutableStateOf(false) }
    val hasInitialError = remember { mutableStateOf(false) }

    // Update states inside Compose
    isRefreshComplete.value = pagingUIProvider.isRefreshComplete(pagingItems)
    // Both checks are recomputed on every recomposition; the remembered holders only keep the
    // latest result between passes.
    hasInitialError.value = pagingUIProvider.hasInitialError(pagingItems)

    if (hasInitialError.value) {
        val state = pagingItems.loadState.refresh
        // Relies on hasInitialError being true only when the refresh load state is an error, since
        // this cast needs a LoadState.Error.
        val error = (state as LoadState.Error).error
        val message = error.localizedMessage

        // A null localized message shows as an empty message, and the confirm lambda retries by
        // refreshing the paging items.
        AlertDialog(
            title = "",
            message = message ?: ""
        ) {
            pagingItems.refresh()
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        InviteCard(
            title = gainButtonText,
            iconUrl = gainButtonIconUrl,
            modifier = Modifier.padding(10.dp),
            onClick = gainButtonClick
        )
        Surface(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                content = ReceivedTabContent(pagingItems, viewModel)
            )
        }
    }

    // Loading overlay on top of the whole tab
    if (isRefreshComplete.value || state.value.isLoading) {
        // Drawn after the Column, so the indicator sits on top of the whole list.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    }
}
