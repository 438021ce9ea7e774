/*
 * Sets the view model's screen event to Progress(6) in one uiState update, copying all other
 * fields unchanged.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2

class PasswordImeLambda(
    val viewModel: SetUpPasswordViewModel,
) {
    operator fun invoke() {
        viewModel.uiState.update {
            it.copy(
                screenEvent = UiState2.Progress(6),
            )
        }
    }
}
