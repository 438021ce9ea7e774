package app.connections2

import androidx.collection.c_2
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

internal fun CreateCommunityJob(viewModel: ConnectionsViewModel) {
    // The route of a new Connections screen is passed under the screen_name key.
    val screen = Screen.Connections()
    viewModel.navigator.navigate(
        c_2.m(Screen.NorviRex(), e10.g_2.m("screen_name" to screen.route), null, 12),
    )
}
