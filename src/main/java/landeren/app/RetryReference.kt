package landeren.app

import com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.VeldeVioIntroViewModelImpl

/**
 * Retry callback; each call reruns viewModel.load() with no arguments.
 */
class RetryReference(private val viewModel: VeldeVioIntroViewModelImpl) : (() -> Unit) {
    override operator fun invoke() {
        viewModel.load()
    }
}
