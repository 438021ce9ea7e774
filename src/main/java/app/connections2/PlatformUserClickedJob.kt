/*
 * Opens the clicked user's profile by navigating to UserProfileScreen with the id as its user_id
 * argument.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal fun PlatformUserClickedJob(viewModel: ConnectionsSearchViewModel, userId: String) {
    viewModel.navigator.navigate(
        Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId))
    )
}
