package app.connections2

import androidx.collection.c_2
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class SeeAllBackNavigation(private val viewModel: ConnectionsSeeAllViewModel) {
    operator fun invoke() {
        // The navigation request carries only a Back screen, with no arguments.
        viewModel.navigator.navigate(c_2.m(Screen.Back()))
    }
}
