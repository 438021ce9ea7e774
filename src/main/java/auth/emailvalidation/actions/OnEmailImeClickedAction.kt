/*
 * Sets the login state's screenEvent to Progress(6) when the email field's IME action fires.
 */
package auth.emailvalidation.actions

import app.login.UiState2
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import kotlinx.coroutines.flow.update

class OnEmailImeClickedAction(private val viewModel: LoginWithEmailValidationViewModel) {
    /**
     * This is the same update as OnPasswordImeClickedAction, so both IME actions leave screenEvent
     * in the same state.
     */
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(screenEvent = UiState2.Progress(6)) }
    }
}
