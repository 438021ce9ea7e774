/*
 * Callable that retries a connection tab's load by passing its captured user id and connection
 * status to the tab view model's retry.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class ConnectionRetryAction(val model: UserConnectionTabViewModel, val userId : String, val status: ConnectionStatus) : () -> Unit {
    override fun invoke() {
        model.retry(userId, status)
    }
}
