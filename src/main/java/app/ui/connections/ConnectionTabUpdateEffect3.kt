/*
 * Suspending helper that asks the connection tab view model to refresh its list for a user in the
 * given connection status.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

suspend fun ConnectionTabUpdateEffect3(
    listId: String,
    viewModel: UserConnectionTabViewModel,
    status: ConnectionStatus
) {

    // Nothing is requested when the id is empty.
    if (listId.isNotEmpty()) {
        viewModel.updateTabList(
            userId = listId,
            connectionStatus = status,
        )
    }
}
