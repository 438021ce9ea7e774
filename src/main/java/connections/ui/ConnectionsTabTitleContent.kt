/*
 * Draws the connections tab title with its tooltip, passing the selected flag through as connected
 * and showing the tip only while the tab state's screen tooltip is the connections tab one.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import connection.ConnectionTitleTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import world.eve.coto.R

internal class ConnectionsTabTitleContent(private val viewModel: ConnectionsViewModel, private val tabState: State<ConnectionsUiState>) {

    @Composable
    operator fun invoke(selected: Boolean) {
        // Every recomposition rereads tabState.value, so the tip shows or hides as the state
        // changes.
        ConnectionTitleTooltip(
            title = stringResource(R.string.tab_title_connections),
            connected = selected,
            show = tabState.value.screenTooltip == ScreenTooltip.TAB_CONNECTION,
            tipText = stringResource(R.string.tooltip_tab_connections),
            onNextClick = { viewModel.onTooltipNext() }
        )
    }
}
