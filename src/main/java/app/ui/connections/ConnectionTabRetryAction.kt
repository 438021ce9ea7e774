package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

/**
 * Callback invoked when the retry button is tapped in paginated list error state.
 * Calls ConnectionTab retry on the view model.
 */
class ConnectionTabRetryAction(private val viewModel: UserConnectionTabViewModel, private val userId: String, private val status: ConnectionStatus) : () -> Unit {
    /**
     * Uses retry rather than updateTabList; userId and status are fixed at construction.
     */
    override fun invoke() {
        viewModel.retry(userId = userId, connectionStatus = status)
    }
}
