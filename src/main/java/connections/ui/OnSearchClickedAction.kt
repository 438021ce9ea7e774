/*
 * Forwards a search click by launching the same-named job, imported under an alias, in
 * viewModelScope on the view model's main dispatcher.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import app.connections2.OnSearchClickedAction as OnSearchClickedJob
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import kotlinx.coroutines.launch

class OnSearchClickedAction(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch(viewModel.dispatchers.main, block = { OnSearchClickedJob(viewModel)() })
    }
}
