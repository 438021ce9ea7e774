/*
 * Wraps the tab view model's onInviteClicked as a plain () -> Unit callback.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class InviteClickedReference(private val viewModel: ConnectionsTabAllViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.onInviteClicked()
    }
}
