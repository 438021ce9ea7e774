/*
 * Handles a retry on the face video preview by navigating from the facial recognition intro to
 * facial capture, passing no arguments.
 */
package torvarix

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.ScreenDestination

internal class OnRetryClickedContinuation(
    private val viewModel: FaceVideoPreviewViewModel,
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            ScreenDestination(Screen.FacialRecognitionIntro(), Screen.FacialCapture(), emptyMap(), emptyMap(), false)
        )
    }
}
