/*
 * Callable that reloads a connection tab by passing its captured user id and connection status to
 * the view model's updateTabList.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class ConnectionTabUpdateAction(val model: UserConnectionTabViewModel, val userId : String, val status: ConnectionStatus) : () -> Unit {
    override fun invoke() {
        model.updateTabList(userId, status)
    }
}
