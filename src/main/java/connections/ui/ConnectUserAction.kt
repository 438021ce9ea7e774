/*
 * Binds one user to a no-argument callback that reports that user to the view model as a
 * platform-user click.
 */
package connections.ui

import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class ConnectUserAction(
    private val viewModel: ConnectionsTabAllViewModel,
    private val user: User,
) : () -> Unit {
    override fun invoke() {
        viewModel.onPlatformUserClicked(user)
    }
}
