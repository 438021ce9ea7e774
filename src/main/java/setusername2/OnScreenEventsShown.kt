/*
 * Resets the set-username screen event to ValidationState.None after a short pause.
 */
package setusername2

import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import username.validation.ValidationState

class OnScreenEventsShown(private val viewModel: SetUserNameViewModelImpl) {
    suspend operator fun invoke() {
        // Suspends for 250 ms without blocking the thread. If the coroutine is cancelled here, the
        // reset is skipped.
        delay(250)
        viewModel.state.update {
            it.copy(screenEvent = ValidationState.None)
        }
    }
}
