/*
 * Runs the email check of the email-login flow over the view model's state. It marks the state
 * loading, reads the typed username and calls the unauthenticated email-validation use case. Then
 * it writes the outcome back into the same state flow: a success moves the screen to the login or
 * sign-up step, while a failure only clears the loading flag.
 */
package actions

import app.auth.AuthNetworkRepositoryImpl
import app.auth.ValidateEmailWithoutAuthCoroutine
import app.core.result.Result2
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.auth.main.domain.models.ValidateEmailWithoutAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.login.UiState2
import app.presentation.login.LoginStep

class ValidateEmailSuspendLambda(
    private val viewModel: LoginWithEmailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.update { it.copy(isLoading = true) }

        val email = viewModel.uiState.value.username.text

        val authNetworkRepositoryImpl = viewModel.configProvider.configSource as AuthNetworkRepositoryImpl
        // The network call runs on the repository's IO dispatcher, and the state updates after it
        // run back in the caller's context.
        val validateEmailCoroutine = withContext(authNetworkRepositoryImpl.dispatcherProvider.io) {
            ValidateEmailWithoutAuthCoroutine(
                repository = authNetworkRepositoryImpl,
                email = email
            )()
        }

        when (validateEmailCoroutine) {
            is Result2.Success -> {

                val validateEmail: ValidateEmailWithoutAuth = validateEmailCoroutine.value

                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = UiState2.Checked(false),
                        // The password step when the user already exists, sign-up otherwise
                        step = if (validateEmail.isUserExist) {
                            LoginStep.LOGIN
                        } else {
                            LoginStep.SIGN_UP
                        }
                    )
                }
            }

            is Result2.Failure -> {
                // Step and screen event keep their current values, so the flow stays on its
                // present step.
                viewModel.uiState.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }
}
