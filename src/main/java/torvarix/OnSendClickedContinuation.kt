package torvarix

import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import com.google.android.gms.internal.icing.x2_2
import app.nav.config.navigate
import app.navigation.ScreenDestination

internal class OnSendClickedContinuation(
    private val viewModel: TorvaRixViewModel,
) {
    suspend operator fun invoke() {
        // The video URI is read from the UI state when this runs and passed on under the key
        // "uri".
        viewModel.navigator.navigate(
            ScreenDestination(Screen.VeldeVioIntro(), Screen.RalriLioProgress(), mapOf(
                    "uri" to x2_2.c(viewModel.uiState).value.videoUri
                ), emptyMap(), false)
        )
    }
}
