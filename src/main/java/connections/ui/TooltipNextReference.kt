/*
 * Wraps ConnectionsViewModel's onTooltipNext as a plain () -> Unit callback.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class TooltipNextReference(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.onTooltipNext()
    }
}
