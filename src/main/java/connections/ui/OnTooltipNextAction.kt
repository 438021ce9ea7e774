/*
 * Adapts a no-argument callback to the view model's onTooltipNext.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class OnTooltipNextAction(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onTooltipNext()
    }
}
