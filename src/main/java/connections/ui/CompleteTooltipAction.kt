/*
 * Serves as a no-argument click callback that logs an info line, then passes ScreenTooltip.NONE to
 * the connections view model's showTooltip.
 */
package connections.ui

import app.connections.ScreenTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import timber.log.Timber

class CompleteTooltipAction(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override fun invoke() {
        Timber.i("Complete tooltip was called. User clicked outside of the tooltip")
        viewModel.showTooltip(ScreenTooltip.NONE)
    }
}
