/*
 * Resets the view model's screen event in two successive uiState updates, first to Empty2 and then
 * to Checked(false).
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2
import com.fenriro.sdk.core.media.gallery.Empty

class ClearFocusLambda(
    val viewModel: SetUpPasswordViewModel,
) {
    operator fun invoke() {
        viewModel.uiState.update {
            it.copy(
                screenEvent = UiState2.Empty2,
            )
        }

        // Runs after the Empty2 write, so Checked(false) replaces a different value.
        viewModel.uiState.update {
            it.copy(
                screenEvent = UiState2.Checked(false),
            )
        }
    }
}
