/*
 * Feeds the connections screen state into the All tab content. Each composition reads
 * ConnectionsUiState, derives the tooltip flag and the invite button's text and icon, and passes
 * them, with the tab view model and permission state, to ConnectionsTabAllContent. Invite button
 * clicks reach the screen-level ConnectionsViewModel through GainButtonClickAdapter.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class ConnectionsTabContent(
    private val connectionsViewModel: ConnectionsViewModel,
    private val tabAllViewModel: ConnectionsTabAllViewModel,
    private val permissionState: PermissionState,
    private val state: State<ConnectionsUiState>
) {
    @Composable
    operator fun invoke(page: Int) {
        // Reading state.value during composition makes this call recompose whenever the screen
        // state changes.
        val screenState = state.value
        // Any tooltip other than NONE sets this flag, which makes the tab draw only its
        // button-less empty view.
        val showContent = screenState.screenTooltip != ScreenTooltip.NONE
        val gainButtonText = state.value.inviteButtonTitle
        val gainButtonIconUrl = state.value.inviteButtonIconUrl
        ConnectionsTabAllContent(
            tabAllViewModel,
            permissionState,
            showContent,
            gainButtonIconUrl,
            gainButtonText,
            GainButtonClickAdapter(connectionsViewModel)
        )
    }
}
