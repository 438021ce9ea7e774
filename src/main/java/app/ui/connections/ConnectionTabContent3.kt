/*
 * Shows the connected-users tab as a paged list: items come from the shared tab state, paging
 * progress from the view model, and every helper gets the same user id and CONNECTED status.
 */
package app.ui.connections

import app.community.ui3.PagedListContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserConnectionTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class ConnectionTabContent3(
    private val state: State<UserConnectionTabState>,
    private val viewModel: UserConnectionTabViewModel,
    private val userId: String
) {

    @Composable
    operator fun invoke(index: Int) {
        // Keyed on Unit, this block starts once when the content enters composition and is not
        // restarted by recomposition.
        LaunchedEffect(Unit) { ConnectionTabUpdateEffect3(userId, viewModel, status = ConnectionStatus.CONNECTED) }
        PagedListContent(
            items = state.value.connectedTabList,
            pagingStateFlow = viewModel.connectedTabPagingState,
            retry = RetryConnectionTabAction(viewModel, userId, status = ConnectionStatus.CONNECTED),
            loadMore = UpdateConnectionTabAction(viewModel, userId,status = ConnectionStatus.CONNECTED)
        )
    }

}
