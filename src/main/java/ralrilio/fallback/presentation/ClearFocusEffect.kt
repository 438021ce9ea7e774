package ralrilio.fallback.presentation

import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.RalriLioFallbackViewModelImpl
import kotlinx.coroutines.flow.update
import app.general.extensions.ScreenEvent2

/**
 * Coroutine body of RalriLioFallbackViewModelImpl.clearFocusAndHideKeyboard()
 */
class ClearFocusEffect(
    private val viewModel: RalriLioFallbackViewModelImpl
) {
    operator fun invoke() {
        // Focus and keyboard are not touched here. A new NextClickedEvent instance is placed in
        // uiState and replaces any earlier screen event.
        viewModel.uiState.update { it.copy(screenEvent = ScreenEvent2.NextClickedEvent()) }
    }
}
