package compose.wrappers

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel

/**
 * A simple [Function0] implementation that holds a reference to the ViewModel ([model])
 * and invokes its [FaceVideoPreviewViewModel.onRetryClicked] method.
 */
class OnRetryClicked(private val model: FaceVideoPreviewViewModel) : Function0<Unit> {
    override operator fun invoke() {
        // Forwards every call with no arguments, so retry behaviour lives entirely in the model.
        model.onRetryClicked()
    }
}
