package app.telreza

import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

/**
 * Navigates back when back is clicked.
 */
class OnBackClickedContinuation(private val viewModel: FacialVerificationProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Wraps Screen.Back with toDestination, not the ParcelableArgsDestination used for the success and failure screens.
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
