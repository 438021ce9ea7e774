/*
 * Opens the profile of a user tapped in the sent tab by building a UserProfileScreen destination
 * with the id under "user_id" and passing it to the navigator.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class SentUserClickedNavigation(
    private val viewModel: ConnectionsTabSentViewModel,
    private val userId: String,
) {
    fun run() {
        val destination = Screen.UserProfileScreen().toDestination(mapOf(Pair("user_id", userId)))
        viewModel.navigator.navigate(destination)
    }
}
