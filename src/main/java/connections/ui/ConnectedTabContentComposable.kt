/*
 * Renders the connected tab: an invite card on top, then either an empty placeholder or a lazy
 * list of connected contacts fed by paged data from the view model. The paging load state sets two
 * flags through PagingUIProviderViewModel. One shows a loading indicator emitted after the
 * content, and the other shows an error dialog whose confirm action retries the load.
 */
package connections.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.invite.InviteCard
import loading.LoadingIndicator as ProgressIndicator
import app.webdialog.AlertDialog
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel

@Composable
fun ConnectedTabContent(
    viewModel: ConnectionsTabConnectedViewModel,
    gainButtonIconUrl: String,
    gainButtonText: String,
    gainButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    pagingUIProvider: PagingUIProviderViewModel = hiltViewModel()
) {
    // Collected in composition; the item count and load states update as pages arrive, and each
    // update triggers recomposition.
    val paging = viewModel.connectedState.collectAsLazyPagingItems()
    var showLoading by remember { mutableStateOf(false) }
    var showError by remember { mutableStateOf(false) }
    // Both flags are remembered but overwritten on every recomposition, so they always mirror the
    // current paging state rather than keeping earlier values.
    showLoading = pagingUIProvider.isRefreshComplete(paging)
    showError = pagingUIProvider.hasInitialError(paging)
    if (showError) {
        // The cast relies on hasInitialError being true only while the refresh state is
        // LoadState.Error; any other refresh state reaching this line would throw.
        val error = (paging.loadState.refresh as LoadState.Error).error
        AlertDialog(
            title = "",
            message = error.localizedMessage ?: "",
            confirmAction = { paging.refresh() }
        )
    }
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        InviteCard(
            title = gainButtonText,
            iconUrl = gainButtonIconUrl,
            modifier = Modifier.padding(10.dp),
            onClick = gainButtonClick
        )
        Surface(modifier = Modifier.fillMaxWidth()) {
            // A count of zero also holds before the first page has loaded, so the placeholder
            // shows during that time too.
            if (paging.itemCount == 0) {
                // Placeholder shown while the list has no items
                EmptyConnectionsTab(showButton = false)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = ConnectedContactsList(paging, viewModel)
                )
            }
        }
    }
    if (showLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            ProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
