/*
 * Wraps the view model's tooltip-next handler as a plain no-argument callback.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class TooltipNextAction(
    private val viewModel: ConnectionsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onTooltipNext()
    }
}
