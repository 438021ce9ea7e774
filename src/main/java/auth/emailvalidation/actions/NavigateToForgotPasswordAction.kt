/*
 * Navigates to the ForgotPassword screen and passes the email given at construction as a
 * destination argument.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class NavigateToForgotPasswordAction(
    private val viewModel: LoginWithEmailValidationViewModel,
    private val email: String
) {
    suspend operator fun invoke() {
        // The key here is "e_mail", not the "email_id" used for EnterOTP, so the two screens do
        // not share an argument name.
        viewModel.navigator.navigate(
            Screen.ForgotPassword().toDestination(mapOf("e_mail" to email))
        )
    }
}
