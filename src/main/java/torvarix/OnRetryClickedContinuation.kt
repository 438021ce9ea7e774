package torvarix

import androidx.collection.c_2
import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

internal class OnRetryClickedContinuation(
    private val viewModel: TorvaRixViewModel,
) {
    /**
     * Goes back to the capture screen; unlike sending, no arguments are passed along.
     */
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            c_2.f(
                Screen.VeldeVioIntro(),
                Screen.ObreRio(),
                null,
                28
            )
        )
    }
}
