/*
 * Navigates to the recommendation connection screen through the view model's navigator, using the
 * route built from its Screen model.
 */
package app.connections2

import navigation.toDestination as route
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

class OnAddConnectionsAction(private val viewModel: ConnectionsViewModel) {
    operator fun invoke() {
        viewModel.navigator.navigate(Screen.RecommendationConnectionScreenRoute().route())
    }
}
