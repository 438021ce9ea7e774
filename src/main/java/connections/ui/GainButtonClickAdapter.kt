package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

/**
 * - This class is used to click gain button.
 */

internal class GainButtonClickAdapter(private val viewModel: ConnectionsViewModel) : () -> Unit {

    /**
     * Forwards the gain button click to the view model.
     */
    override fun invoke() {
        viewModel.onGainButtonClicked()
    }
}
