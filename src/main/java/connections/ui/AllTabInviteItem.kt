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

/**
 * Header row of the All tab's invite section, the counterpart of MyConnectionsHeaderItem: shown
 * when there are contacts to invite, its See all opens the invite-to-Coto list.
 */
class AllTabInviteItem(
    private val viewModel: ConnectionsTabAllViewModel,
    private val state: State<TabAllUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(8.dp))
        if (state.value.invitableContacts.isNotEmpty()) {
            ActionButton(
                pre = stringResource(R.string.invite_to_coto),
                post = stringResource(R.string.see_all),
                isSeeAllVisible = true,
                onSeeAllClicked = SeeAllInvitesAction(viewModel)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}
