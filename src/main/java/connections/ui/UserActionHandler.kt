/*
 * Wraps one user as a no-argument function that forwards a click on that user to the all-tab view
 * model.
 */
package connections.ui

import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class UserActionHandler(private val viewModel: ConnectionsTabAllViewModel, private val user: User) : () -> Unit {
    override fun invoke() {
        viewModel.onPlatformUserClicked(user)
    }
}
