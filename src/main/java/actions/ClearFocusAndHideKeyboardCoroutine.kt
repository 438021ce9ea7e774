/*
 * Posts two screen events back to back, first UiState.Empty2 and then Checked with enabled false,
 * into the view model's ui state, leaving every other field as it was.
 */
package actions

import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2 as UiState

class ClearFocusAndHideKeyboardCoroutine(
    private val viewModel: LoginWithEmailViewModel
) {
    fun invoke() {
        viewModel.uiState.update { currentState ->
            currentState.copy(
                screenEvent = UiState.Empty2
            )
        }
        viewModel.uiState.update { currentState ->
            currentState.copy(
                screenEvent = UiState.Checked(enabled = false)
            )
        }
    }
}
