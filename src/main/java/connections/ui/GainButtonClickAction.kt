/*
 * Function object that forwards each invocation to onGainButtonClicked on the given view model.
 */
package connections.ui

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel

class GainButtonClickAction(
    private val viewModel: ConnectionsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onGainButtonClicked()
    }
}
