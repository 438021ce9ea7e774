/*
 * Sets the view model's screen event to Checked(true) in one uiState update, keeping every other
 * field as copied.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2

class ShowKeyboardLambda(val viewModel: SetUpPasswordViewModel) {
    operator fun invoke() {
        viewModel.uiState.update {
            it.copy(
                screenEvent = UiState2.Checked(true),
            )
        }
    }
}
