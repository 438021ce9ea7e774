/*
 * Records the tooltip the connections screen moved to. It first sets screenTooltip in the view
 * model's state, then writes the tooltip's name to the first-store repository.
 */
package app.connections2

import app.connections.ScreenTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.data.impl.FirstStoreRepository
import timber.log.Timber

class UpdateNextScreenTooltipAction(private val viewModel: ConnectionsViewModel, private val tooltip: ScreenTooltip) {
    suspend operator fun invoke() {
        viewModel.state.update {
            it.copy(screenTooltip = tooltip)
        }
        Timber.i("Caching current visited tooltip ${tooltip.name}")
        // The store write runs on the IO dispatcher, so it stays off the caller's thread.
        withContext(viewModel.dispatchers.io) {
            (viewModel.analyticsLogger.repository as FirstStoreRepository).store
                .putString("COTO_FIRST_TIME_CONNECTIONS", tooltip.name)
        }
    }
}
