/*
 * Binds one user to a one-argument callback, so whichever connection action the UI passes in
 * reaches the view model's call-to-action handler paired with that user.
 */
package connections.ui

import app.contacts4.ConnectionAction
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class CtaTypeAction(
    private val viewModel: ConnectionsTabAllViewModel,
    private val user: User,
) : Function1<ConnectionAction, Unit> {
    override fun invoke(ctaType: ConnectionAction) {
        viewModel.onConnectionCtaClicked(
            user,
            ctaType
        )
    }
}
