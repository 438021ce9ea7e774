/*
 * Shows the connections a user has sent as a paged list. A one-time effect starts the first load,
 * and callback objects handle retry and further pages, all bound to the SENT status.
 */
package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.community.ui3.PagedListContent
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserConnectionTabState
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

@Composable
fun ConnectionTabContent(
    viewModel: UserConnectionTabViewModel,
    userId: String,
    tabState: State<UserConnectionTabState>,
) {
    val status = ConnectionStatus.SENT
    ConnectionTabUpdateEffect(status, viewModel, userId)
    // Reading tabState.value during composition makes this composable recompose whenever the tab
    // state changes.
    val state = tabState.value

    val retryAction = ConnectionTabRetryAction(viewModel, userId, status)
    val updateAction = ConnectionTabUpdateHandler(viewModel, userId, status)

    PagedListContent(
        items =
            state.sentTabList,
        pagingStateFlow =
            viewModel.sentTabPagingState,
        retry = retryAction,
        loadMore = updateAction,
    )
}
