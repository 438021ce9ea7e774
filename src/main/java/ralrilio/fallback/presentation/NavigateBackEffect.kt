/*
 * Navigates back one step by asking the view model's navigator to go to the Back screen's
 * destination. Runs as the body of the view model's back action and needs no state of its own.
 */
package ralrilio.fallback.presentation

import navigation.toDestination
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Coroutine body of FacialVerificationFallbackViewModelImpl.back()
 */
class NavigateBackEffect(
    private val viewModel: FacialVerificationFallbackViewModelImpl
) {
    operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.Back().toDestination()
        )
    }
}
