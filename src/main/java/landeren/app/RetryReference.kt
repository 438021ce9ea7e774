/*
 * Exposes the intro view model's load as a no-argument retry callback.
 */
package landeren.app

import com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl

class RetryReference(private val viewModel: FacialRecognitionIntroViewModelImpl) : (() -> Unit) {
    override operator fun invoke() {
        viewModel.load()
    }
}
