/*
 * Sets the screen event to Checked(true), the opposite of the Checked(enabled = false) that
 * ClearFocusAndHideKeyboardCoroutine leaves behind; other fields are copied unchanged.
 */
package actions

import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2 as UiState

class ShowKeyboardCoroutine(private val viewModel: LoginWithEmailViewModel) {
    fun invoke() {
        viewModel.uiState.update { currentState ->
            currentState.copy(
                screenEvent = UiState.Checked(true)
            )
        }
    }
}
