package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.presentation.navigation.models.Screen

class NavigateToEnterOtpWithEmailAction(
    private val viewModel: LoginWithEmailValidationViewModel
) {
    suspend operator fun invoke() {
        val screen = Screen.EnterOTP()
        // The email comes from the current username text at call time, under the key email_id.
        val email = viewModel.uiState.value.username.text
        androidx.collection.c_2.m(
            screen,
            mapOf("email_id" to email),
            null,
            12
        )
    }
}
