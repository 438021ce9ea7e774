package torlazo.ui

import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.TorlaZoViewModelImpl

/**
 * Each click is forwarded to the held view model.
 */
class ContinueClickAction(private val impl: TorlaZoViewModelImpl) : () -> Unit {
    override fun invoke() {
        impl.onContinueClick()
    }
}
