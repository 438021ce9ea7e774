/*
 * Retry callback for a connection tab that passes its stored user id and connection status to the
 * connection tab view model's retry.
 */
package app.ui.connections

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

class RetryConnectionTabAction(
    private val viewModel: UserConnectionTabViewModel,
    private val listId: String,
    private val status: ConnectionStatus
) : Function0<Unit> {
    override fun invoke() {
        viewModel.retry(listId, status)
    }
}
