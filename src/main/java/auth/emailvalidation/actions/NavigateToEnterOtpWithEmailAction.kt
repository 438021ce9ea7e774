/*
 * Navigates to the EnterOTP screen, taking the email from the username field at the moment the
 * action is invoked.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class NavigateToEnterOtpWithEmailAction(
    private val viewModel: LoginWithEmailValidationViewModel
) {
    suspend operator fun invoke() {
        val screen = Screen.EnterOTP()
        // Because this is read on every call, later edits to the field are picked up; the key
        // matches NavigateToEnterOtpAction's "email_id".
        val email = viewModel.uiState.value.username.text
        viewModel.navigator.navigate(screen.toDestination(mapOf("email_id" to email)))
    }
}
