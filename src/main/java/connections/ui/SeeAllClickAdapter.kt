/*
 * Handles a tap on see all of the network list: it logs the tap, tells the view model with the
 * value 1, then runs the see-all coroutine on the main dispatcher in the view model's scope.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import timber.log.Timber
import kotlinx.coroutines.launch
import app.connections2.SeeAllConnectionsCoroutine

/**
 *  -This method is executed when see all clicked.
 */

internal class SeeAllClickAdapter(private val viewModel: ConnectionsTabAllViewModel) : () -> Unit {

    override fun invoke() {
        Timber.i("See all of 'My network' clicked")
        viewModel.onSeeAllClicked(1)
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            SeeAllConnectionsCoroutine(viewModel)()
        }
    }
}
