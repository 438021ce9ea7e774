/*
 * Sets the login state's screenEvent to Progress(6) when the password field's IME action fires.
 */
package auth.emailvalidation.actions

import app.login.UiState2
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import kotlinx.coroutines.flow.update

class OnPasswordImeClickedAction(private val viewModel: LoginWithEmailValidationViewModel) {
    /**
     * Unlike ClearFocusAndHideKeyboardAction, there is no reset to Empty2 before the value is set.
     */
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(screenEvent = UiState2.Progress(6)) }
    }
}
