/*
 * Draws the All tab's title with its tooltip. The tooltip shows only while the screen state marks
 * the All tab as the current tooltip step, and its next action calls onTooltipNext on the screen
 * view model.
 */
package connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import connection.ConnectionTitleTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections.ScreenTooltip
import app.connections.ConnectionsUiState
import world.eve.coto.R

public class ConnectionsAllTabItem(
    private val viewModel: ConnectionsViewModel,
    private val tabState: State<ConnectionsUiState>
) {
    @Composable
    public operator fun invoke(selectedTab: Boolean) {
        ConnectionTitleTooltip(
            stringResource(R.string.tab_title_all),
            selectedTab,
            tabState.value.screenTooltip == ScreenTooltip.TAB_ALL,
            stringResource(R.string.tooltip_tab_all),
            onNextClick = OnTooltipNextAction2(viewModel),
        )
    }
}
