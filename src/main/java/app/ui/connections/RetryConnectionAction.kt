/*
 * Binds a view model, user id and connection status into a no-argument callback that forwards them
 * to the view model's retry for that tab.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class RetryConnectionAction(
    private val viewModel: UserConnectionTabViewModel,
    private val userId: String,
    private val status: ConnectionStatus
) : () -> Unit {

    override fun invoke() {
        viewModel.retry(userId = userId, connectionStatus = status)
    }

}
