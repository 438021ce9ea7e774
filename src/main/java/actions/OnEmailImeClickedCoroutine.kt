/*
 * Replaces the screen event with Progress(6) and keeps the rest of the ui state;
 * OnPasswordImeClickedCoroutine posts exactly the same event.
 */
package actions

import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import kotlinx.coroutines.flow.update
import app.login.UiState2 as UiState

class OnEmailImeClickedCoroutine(private val viewModel: LoginWithEmailViewModel) {
    fun invoke() {
        viewModel.uiState.update {
            it.copy(screenEvent = UiState.Progress(6))
        }
    }
}
