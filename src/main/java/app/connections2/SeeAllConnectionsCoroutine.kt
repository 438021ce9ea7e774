/*
 * Opens the see-all connections screen with the CONNECTIONS_MY_NETWORK type value under the "type"
 * key. SeeAllInvitesCoroutine opens the same screen with a different type.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import navigation.toDestination

class SeeAllConnectionsCoroutine(
    private val viewModel: ConnectionsTabAllViewModel,
) {
    operator suspend fun invoke() {
        val pageType = SeeAllScreenType.CONNECTIONS_MY_NETWORK.value
        viewModel.navigator.navigate(
            Screen.ConnectionsSeeAllScreen().toDestination(mapOf("type" to pageType)),
        )
    }
}
