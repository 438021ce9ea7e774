/*
 * Binds the connected-tab composable to screen state. Each invocation reads the invite button
 * title and icon URL from tabState. It passes them to the top-level ConnectedTabContent
 * composable, together with the connected-tab view model and a click adapter that wraps the screen
 * view model.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections.ConnectionsUiState

internal class ConnectedTabContent(
    private val viewModel: ConnectionsViewModel,
    private val connectedViewModel: ConnectionsTabConnectedViewModel,
    private val tabState: State<ConnectionsUiState>
) {

    @Composable
    operator fun invoke(page: Int) {
        // Reading tabState.value inside a composable subscribes this call to the State, so a
        // changed title or icon recomposes it.
        val gainButtonText = tabState.value.inviteButtonTitle
        val gainButtonIconUrl = tabState.value.inviteButtonIconUrl

        ConnectedTabContent(
            viewModel = connectedViewModel,
            gainButtonIconUrl = gainButtonIconUrl,
            gainButtonText = gainButtonText,
            gainButtonClick = GainButtonClickAdapter(viewModel),
        )
    }

}
