package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

/**
 * - This class is used to click invite.
 */
internal class InviteClickAdapter(val viewModel: ConnectionsTabAllViewModel): () -> Unit {

    /**
     * Forwards the invite click to the view model.
     */
    override fun invoke() {
        viewModel.onInviteClicked()
    }
}
