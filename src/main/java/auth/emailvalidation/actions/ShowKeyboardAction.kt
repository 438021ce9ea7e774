/*
 * Sets the login state's screenEvent to Checked(true), the opposite value to the one
 * ClearFocusAndHideKeyboardAction finishes on.
 */
package auth.emailvalidation.actions

import app.login.UiState2
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import kotlinx.coroutines.flow.update

class ShowKeyboardAction(private val viewModel: LoginWithEmailValidationViewModel) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(screenEvent = UiState2.Checked(true)) }
    }
}
