package compose.wrappers

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel

/**
 * A simple [Function0] implementation that holds a reference to the ViewModel ([model])
 * and invokes its [FaceVideoPreviewViewModel.onSendClicked] method.
 */
class OnSendClicked(private val model: FaceVideoPreviewViewModel) : Function0<Unit> {
    override operator fun invoke() {
        // Forwards every call, so repeated taps each reach the model; nothing here filters them.
        model.onSendClicked()
    }
}
