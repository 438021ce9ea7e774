/*
 * Navigates back from the see-all connections screen through a Back destination with no arguments.
 * It does not suspend, so it can be called outside a coroutine.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class SeeAllBackNavigation(private val viewModel: ConnectionsSeeAllViewModel) {
    operator fun invoke() {
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
