package compose.wrappers

import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel

/**
 * A simple [Function0] implementation that holds a reference to the ViewModel ([model])
 * and invokes its [TorvaRixViewModel.onPlayOrPauseClicked] method.
 */
class OnPlayOrPauseClicked(private val model: TorvaRixViewModel) : Function0<Unit> {
    override operator fun invoke() {
        // Forwards every call unchanged, so the model alone decides whether this plays or pauses.
        model.onPlayOrPauseClicked()
    }
}
