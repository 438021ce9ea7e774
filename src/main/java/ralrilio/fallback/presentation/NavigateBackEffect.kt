package ralrilio.fallback.presentation

import navigation.toDestination
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.RalriLioFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Coroutine body of RalriLioFallbackViewModelImpl.back()
 */
class NavigateBackEffect(
    private val viewModel: RalriLioFallbackViewModelImpl
) {
    /**
     * Runs synchronously: issues one back navigation through the view model's navigator, then
     * returns.
     */
    operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.Back().toDestination()
        )
    }
}
