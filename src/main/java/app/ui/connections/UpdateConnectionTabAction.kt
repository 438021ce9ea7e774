/*
 * Callback that asks the connection tab view model to update its tab list for the user id and
 * connection status fixed at construction.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class UpdateConnectionTabAction(
    private val viewModel: UserConnectionTabViewModel,
    private val listId: String,
    private val status: ConnectionStatus
) : Function0<Unit> {
    override fun invoke() {
        viewModel.updateTabList(listId, status)
    }
}
