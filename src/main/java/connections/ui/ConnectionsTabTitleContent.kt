package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.contacts4.NextTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import world.eve.coto.R

/**
 * Renders the Connections tab title, showing its tooltip only while the screen tooltip state is
 * TAB_CONNECTION.
 */
internal class ConnectionsTabTitleContent(private val viewModel: ConnectionsViewModel, private val tabState: State<ConnectionsUiState>) {

    @Composable
    operator fun invoke(selected: Boolean) {
        // show follows tab selection, while tip independently decides whether the tooltip bubble
        // appears.
        NextTooltip(
            text = stringResource(R.string.tab_title_connections),
            show = selected,
            tip = tabState.value.screenTooltip == ScreenTooltip.TAB_CONNECTION,
            tooltipText = stringResource(R.string.tooltip_tab_connections),
            onClick = { viewModel.onTooltipClicked() }
        )
    }
}
