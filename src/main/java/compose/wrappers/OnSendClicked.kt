package compose.wrappers

import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel

/**
 * A simple [Function0] implementation that holds a reference to the ViewModel ([model])
 * and invokes its [TorvaRixViewModel.onSendClicked] method.
 */
class OnSendClicked(private val model: TorvaRixViewModel) : Function0<Unit> {
    override operator fun invoke() {
        // Forwards every call, so repeated taps each reach the model; nothing here filters them.
        model.onSendClicked()
    }
}
