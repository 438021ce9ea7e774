/*
 * Renders the received-requests page of the connections pager, taking the invite button's title
 * and icon URL from the shared state and routing its click to the main view model.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.connections.ConnectionsUiState
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class PendingSectionContent(
    private val viewModel: ConnectionsViewModel,
    private val receivedViewModel: ConnectionsTabReceivedViewModel,
    private val state: State<ConnectionsUiState>,
) {
    @Composable
    operator fun invoke(page: Int) {
        // Reading state.value here ties recomposition to state changes, so a new title or icon
        // redraws the tab.
        val e = state.value.inviteButtonTitle
        val f = state.value.inviteButtonIconUrl
        ReceivedTab(
            viewModel = receivedViewModel,
            gainButtonIconUrl = f,
            gainButtonText = e,
            gainButtonClick = viewModel::onGainButtonClicked
        )
    }
}
