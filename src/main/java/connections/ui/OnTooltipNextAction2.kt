/*
 * Function object that forwards each invocation to onTooltipNext on the given view model.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class OnTooltipNextAction2(
    private val model: ConnectionsViewModel
) : () -> Unit {
    override fun invoke() {
        model.onTooltipNext()
    }
}
