/*
 * Moves the login screen's screenEvent through Empty2 and then to Checked(false), as two separate
 * state updates.
 */
package auth.emailvalidation.actions

import app.login.UiState2
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import kotlinx.coroutines.flow.update

class ClearFocusAndHideKeyboardAction(
    private val viewModel: LoginWithEmailValidationViewModel
) {
    suspend operator fun invoke() {
        // Resetting first makes the second update a real change even when screenEvent already
        // holds Checked(false), because MutableStateFlow ignores an equal value.
        viewModel.uiState.update { it.copy(screenEvent = UiState2.Empty2) }
        viewModel.uiState.update { it.copy(screenEvent = UiState2.Checked(false)) }
    }
}
