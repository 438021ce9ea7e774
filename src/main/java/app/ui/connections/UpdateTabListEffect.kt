/*
 * Suspending step that asks the view model to update one connection status's tab list for a given
 * user.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class UpdateTabListEffect(
    private val status: ConnectionStatus,
    private val viewModel: UserConnectionTabViewModel,
    private val userId: String
) {

    suspend operator fun invoke(): Unit {
        // An empty id returns early, so no update is requested for it.
        if (userId.isEmpty()) return
        viewModel.updateTabList(userId, status)
        return
    }

}
