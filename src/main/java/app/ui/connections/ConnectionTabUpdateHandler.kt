package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

/**
 * Callback that updates the connection tab list for the given status.
 */
class ConnectionTabUpdateHandler(private val viewModel: UserConnectionTabViewModel, private val userId: String, private val status: ConnectionStatus) : () -> Unit {
    /**
     * Unlike ConnectionTabUpdateEffect, this calls updateTabList even when userId is empty.
     */
    override fun invoke() {
        viewModel.updateTabList(userId = userId, connectionStatus = status)
    }
}
