/*
 * Sends the recorded face video onward by navigating from the facial recognition intro to the
 * verification progress screen.
 */
package torvarix

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.asStateFlow
import app.navigation.ScreenDestination

internal class OnSendClickedContinuation(
    private val viewModel: FaceVideoPreviewViewModel,
) {
    suspend operator fun invoke() {
        // The current video URI from the UI state is passed under the key "uri", read once at the
        // moment of the click.
        viewModel.navigator.navigate(
            ScreenDestination(Screen.FacialRecognitionIntro(), Screen.FacialVerificationProgress(), mapOf(
                    "uri" to viewModel.uiState.asStateFlow().value.videoUri
                ), emptyMap(), false)
        )
    }
}
