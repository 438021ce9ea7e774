/*
 * Handles a click on the connections search control by logging it and navigating to the
 * connections search screen.
 */
package app.connections2

import navigation.toDestination as route
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import timber.log.Timber

class OnSearchClickedAction(private val viewModel: ConnectionsViewModel) {
    operator fun invoke() {
        Timber.i("Connections search CTA clicked. Navigating to search screen")
        viewModel.navigator.navigate(Screen.ConnectionsSearchScreen().route())
    }
}
