/*
 * Opens the profile of the clicked user by navigating to the user profile screen, with the user's
 * id passed under the user_id string argument.
 */
package app.connections2

import navigation.toDestination as route
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

class OnUserClickedAction(private val viewModel: ConnectionsTabConnectedViewModel, private val user: User) {
    operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.UserProfileScreen().route(stringArgs = mapOf("user_id" to user.id))
        )
    }
}
