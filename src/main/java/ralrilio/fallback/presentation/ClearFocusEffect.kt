/*
 * Emits a next-clicked screen event by replacing only the screenEvent field of the view model's UI
 * state. It builds a fresh event object on each call and leaves loading and every other field as
 * they were.
 */
package ralrilio.fallback.presentation

import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import kotlinx.coroutines.flow.update
import app.general.extensions.ScreenEvent2

/**
 * Coroutine body of FacialVerificationFallbackViewModelImpl.clearFocusAndHideKeyboard()
 */
class ClearFocusEffect(
    private val viewModel: FacialVerificationFallbackViewModelImpl
) {
    operator fun invoke() {
        // update applies the copy as a compare-and-set on the state flow, so a change another
        // coroutine makes to other fields at the same moment is not overwritten.
        viewModel.uiState.update { it.copy(screenEvent = ScreenEvent2.NextClickedEvent()) }
    }
}
