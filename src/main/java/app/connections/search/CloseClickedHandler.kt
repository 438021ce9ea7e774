/*
 * Handles the search screen's close action as a no-argument function object: it logs the click and
 * asks the view model's navigator to go back.
 */
package app.connections.search

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import timber.log.Timber
import navigation.toDestination

class CloseClickedHandler(private val viewModel: ConnectionsSearchViewModel) : (() -> Unit) {
    override operator fun invoke() {
        Timber.i("Search screen close clicked. Getting back")
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
