package compose.wrappers

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel

/**
 * A simple [Function0] implementation that holds a reference to the ViewModel ([model])
 * and invokes its [FaceVideoPreviewViewModel.onPlayOrPauseClicked] method.
 */
class OnPlayOrPauseClicked(private val model: FaceVideoPreviewViewModel) : Function0<Unit> {
    override operator fun invoke() {
        // Forwards every call unchanged, so the model alone decides whether this plays or pauses.
        model.onPlayOrPauseClicked()
    }
}
