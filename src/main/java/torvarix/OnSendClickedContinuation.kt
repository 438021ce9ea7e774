package torvarix

import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.asStateFlow
import app.navigation.ScreenDestination

internal class OnSendClickedContinuation(
    private val viewModel: TorvaRixViewModel,
) {
    suspend operator fun invoke() {
        // The video URI is read from the UI state when this runs and passed on under the key
        // "uri".
        viewModel.navigator.navigate(
            ScreenDestination(Screen.VeldeVioIntro(), Screen.RalriLioProgress(), mapOf(
                    "uri" to viewModel.uiState.asStateFlow().value.videoUri
                ), emptyMap(), false)
        )
    }
}
