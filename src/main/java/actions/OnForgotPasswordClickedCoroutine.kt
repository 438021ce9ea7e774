/*
 * Navigates to the forgot-password screen with the given e-mail. The e-mail is fixed when the
 * object is built, so a value changed after construction is not passed along.
 */
package actions

import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class OnForgotPasswordClickedCoroutine(
    private val viewModel: LoginWithEmailViewModel,
    private val email: String
) {
    fun invoke() {
        // Opens the forgot-password screen with the entered e-mail as argument
        viewModel.navigator.navigate(
            Screen.ForgotPassword().toDestination(mapOf("e_mail" to email))
        )
    }
}
