/*
 * Navigates to the CommunityConnections screen, passing the route of a new Screen.Connections as
 * its screen_name argument.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal fun CreateCommunityJob(viewModel: ConnectionsViewModel) {
    val screen = Screen.Connections()
    viewModel.navigator.navigate(
        Screen.CommunityConnections().toDestination(mapOf("screen_name" to screen.route)),
    )
}
