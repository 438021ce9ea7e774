package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class NavigateToForgotPasswordAction(
    private val viewModel: LoginWithEmailValidationViewModel,
    private val email: String
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            androidx.collection.c_2.m(
                Screen.ForgotPassword(),
                mapOf("e_mail" to email),
                null,
                12
            )
        )
    }
}
