/*
 * Navigation callback that resets the confirm-password field to a fresh InputField, leaving the
 * rest of the login state as it is.
 */
package auth.emailvalidation.actions

import app.textfield.InputField
import app.navigation.NavigationEvent
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import kotlinx.coroutines.flow.update

class ClearStateAction(private val viewModel: LoginWithEmailValidationViewModel): (NavigationEvent) -> Unit {
    /**
     * The event is not read, so every navigation event causes the same reset.
     */
    override fun invoke(event: NavigationEvent) {
        viewModel.uiState.update { it.copy(confirmPassword = InputField()) }
    }
}
