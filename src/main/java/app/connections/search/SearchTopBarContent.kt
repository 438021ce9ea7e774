/*
 * Lays out the search screen's top bar row: an optional close action at the start, the search
 * title filling the remaining width, and an optional spacer at the end. The ui state's
 * shouldShowCloseButton flag decides both optional parts. That flag is read from the State during
 * composition, so the bar recomposes when it changes.
 */
package app.connections.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.connections.ConnectionsSearchUiState
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import world.eve.coto.R
import app.ui.compose.SizedTitleText

internal class SearchTopBarContent(
    private val viewModel: ConnectionsSearchViewModel,
    private val uiState: State<ConnectionsSearchUiState>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // run makes the RowScope the receiver, which Modifier.weight needs.
        scope.run {
            if (uiState.value.shouldShowCloseButton) {
                SearchTopBarAction(
                    onAction = CloseClickedHandler(viewModel),
                )
            }
            SizedTitleText(
                title = stringResource(R.string.search_top_bar_title),
                modifier = Modifier.weight(1f),
            )
            if (uiState.value.shouldShowCloseButton) {
                // Pairs the close action at the start with 56 dp at the end, so the weighted title
                // is inset from both edges when the action is shown.
                Spacer(Modifier.width(56.dp))
            }
        }
    }
}
