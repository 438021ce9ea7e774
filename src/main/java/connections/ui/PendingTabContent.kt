/*
 * Draws the pending tab's title with a tooltip that shows only while the screen's current tooltip
 * is the pending-tab one; tapping next calls the view model's tooltip-next handler.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.connections.ConnectionsUiState
import app.connections.ScreenTooltip
import connection.ConnectionTitleTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import world.eve.coto.R

class PendingTabContent(
    private val viewModel: ConnectionsViewModel,
    private val state: State<ConnectionsUiState>,
) {
    @Composable
    operator fun invoke(mt: Boolean) {
        // The mt flag is passed through unchanged as the title's connected value.
        ConnectionTitleTooltip(
            title = stringResource(R.string.tab_title_pending),
            connected = mt,
            show = state.value.screenTooltip == ScreenTooltip.TAB_PENDING,
            tipText = stringResource(R.string.tooltip_tab_pending),
            onNextClick = viewModel::onTooltipNext
        )
    }
}
