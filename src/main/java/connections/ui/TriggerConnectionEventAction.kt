/*
 * Forwards a step number, unchanged, to the view model's trackStep.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class TriggerConnectionEventAction(private val viewModel: ConnectionsViewModel) : (Int) -> Unit {
    override fun invoke(step: Int) {
        viewModel.trackStep(step)
    }
}
