/*
 * Submits the stored username and password through LoginWithEmailContinuation on the repository's
 * io dispatcher, then maps the result onto uiState and navigation. Success records a tracking
 * event and calls navigateToLogin. Failure records the opposite event, clears loading and turns
 * the error into either a screen event or field errors.
 */
package auth.emailvalidation.actions

import androidx.lifecycle.viewModelScope
import app.auth.AuthNetworkRepositoryImpl
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.domain.errors.ErrorState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.core.result.Result2
import app.login.UiState2
import app.auth.LoginWithEmailContinuation
import world.eve.coto.R

class SignUpOrSignInLambda(
    private val viewModel: LoginWithEmailValidationViewModel,
) {
    suspend fun invoke() {
        // Raised before the network call so loading shows while it runs; only the failure path in
        // this method lowers it again.
        viewModel.uiState.update { it.copy(isLoading = true) }

        val state = viewModel.uiState.value
        val username = state.username.value
        val password = state.password.value
        // The repository comes from the signup validator's configSource, which must be an
        // AuthNetworkRepositoryImpl or the cast throws ClassCastException.
        val repository = viewModel.signupValidator.configSource as AuthNetworkRepositoryImpl
        val signUpResult =
            withContext(repository.dispatcherProvider.io) {
                LoginWithEmailContinuation(repository, username, password)()
            }
        when (signUpResult) {
            is Result2.Success -> {
                val loginInfo = signUpResult.value
                viewModel.tracker?.track("email_signup_status", mapOf("is_authenticated" to "True"))
                // Passes the user-exists flag from the response and the view model's scope;
                // clearState is handed over as a callback rather than called here.
                viewModel.navigateToLogin(
                    viewModel.viewModelScope,
                    loginInfo.isUserExist,
                    true,
                    { viewModel.clearState() },
                )
            }
            is Result2.Failure -> {
                viewModel.tracker?.track("email_signup_status", mapOf("is_authenticated" to "False"))
                viewModel.uiState.update { it.copy(isLoading = false) }
                when (val ex = signUpResult.error) {
                    is ErrorState.GenericApiError -> {
                        val errors = ex.error.errors
                        // With no per-field errors (a null or empty list), the API message is
                        // shown as a single Error event under the password_error string.
                        if (errors.isNullOrEmpty()) {
                            viewModel.uiState.update {
                                it.copy(
                                    screenEvent =
                                        UiState2.Error(
                                            R.string.password_error,
                                            ex.error.message,
                                        ),
                                )
                            }
                        } else {
                            // Each error is matched on its culprit; only the password and username
                            // culprits change a field, and other culprits or null entries are
                            // skipped.
                            errors.forEach { apiError ->
                                when (apiError?.culprit) {
                                    "Credential.Password" -> {
                                        // The field error comes from errorMapper.validatePassword
                                        // on an empty string; if errorMapper is null, the password
                                        // error becomes null.
                                        viewModel.uiState.update {
                                            it.copy(
                                                password =
                                                    it.password.copy(
                                                        error =
                                                            viewModel.errorMapper?.validatePassword(
                                                                "",
                                                            ),
                                                    ),
                                            )
                                        }
                                    }

                                    "Credential.Username" -> {
                                        // Same for the username, using validateEmail on an empty
                                        // string.
                                        viewModel.uiState.update {
                                            it.copy(
                                                username =
                                                    it.username.copy(
                                                        error =
                                                            viewModel.errorMapper?.validateEmail(""),
                                                    ),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Any error other than GenericApiError is shown as a server error with the
                        // exception's message.
                        viewModel.uiState.update {
                            it.copy(
                                screenEvent =
                                    UiState2.Error(
                                        R.string.server_error_message,
                                        ex.message,
                                    ),
                            )
                        }
                    }
                }
            }
        }
    }
}
