/*
 * Logs, then launches the add-connections job in viewModelScope on the view model's main
 * dispatcher; the import alias keeps that job apart from this same-named class.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import app.connections2.OnAddConnectionsAction as OnAddConnectionsJob
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class OnAddConnectionsAction(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override fun invoke() {
        Timber.tag("onAddConnections").i("Navigating to Add Connections")
        viewModel.viewModelScope.launch(viewModel.dispatchers.main, block = { OnAddConnectionsJob(viewModel)() })
    }
}
