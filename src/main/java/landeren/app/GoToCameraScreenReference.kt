/*
 * Starts facial capture from the intro screen. It logs a start event chosen by whether the current
 * UI state is a revalidation, then navigates to the capture screen in the view model's scope.
 */
package landeren.app

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import navigation.toDestination

class GoToCameraScreenReference(private val viewModel: FacialRecognitionIntroViewModelImpl) : (() -> Unit) {
    override operator fun invoke() {
        val currentState = viewModel.uiState.value
        if (currentState.isForRevalidation) {
            viewModel.tracker.track("facial_revalidate_start")
        } else {
            viewModel.tracker.track("facial_recognition_start")
        }

        // Navigation runs on the main dispatcher, after the tracking call has already returned.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.navigator.navigate(Screen.FacialCapture().toDestination())
        }
    }
}
