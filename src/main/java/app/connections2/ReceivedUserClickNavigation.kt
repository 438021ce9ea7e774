/*
 * Opens the user profile screen for a received request, passing the user id to the destination
 * under the "user_id" argument key.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class ReceivedUserClickNavigation(private val viewModel: ConnectionsTabReceivedViewModel, private val userId: String) {
    /**
     * navigates to the user profile using the id
     */
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId))
        )
    }
}
