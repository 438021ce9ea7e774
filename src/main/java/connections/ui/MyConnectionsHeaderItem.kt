/*
 * Renders the header of the all-connections list as a lazy item: a titled row with a see-all link,
 * framed by fixed spacing. It reads the UI state during composition, so the header shows or hides
 * as the platform user list fills or empties.
 */
package connections.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.connections.TabAllUiState
import app.ui.compose.ActionButton
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import world.eve.coto.R

class MyConnectionsHeaderItem(
    private val viewModel: ConnectionsTabAllViewModel,
    private val state: State<TabAllUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        // With no platform users the button is skipped, leaving only the two 8 dp spacers, 16 dp
        // of gap in total.
        if (state.value.platformUsers.isNotEmpty()) {
            ActionButton(
                pre = stringResource(R.string.my_connections),
                post = stringResource(R.string.see_all),
                isSeeAllVisible = true,
                onSeeAllClicked = SeeAllClickAdapter(
                    viewModel
                )
            )
        }
        Spacer(
            modifier = Modifier.height(8.dp)
        )
    }
}
