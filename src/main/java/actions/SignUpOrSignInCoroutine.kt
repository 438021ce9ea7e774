/*
 * Runs the e-mail login request and turns its result into navigation, analytics and ui state. It
 * raises the loading flag, reads username and password from the current state, and calls
 * LoginWithEmailContinuation on the repository's io dispatcher. Back on the caller's context, it
 * tracks email_signup_status as True or False. Success leaves loading on and navigates, and
 * ClearPasswordLambda turns it off later; failure turns loading off and maps the error onto a
 * screen event or onto field errors.
 */
package actions

import androidx.lifecycle.viewModelScope
import app.auth.AuthNetworkRepositoryImpl
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.domain.errors.ErrorState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.login.UiState2 as UiState
import app.core.result.Result2 as Result
import app.auth.LoginWithEmailContinuation
import world.eve.coto.R

class SignUpOrSignInCoroutine(private val viewModel: LoginWithEmailViewModel) {
    suspend fun invoke() {
        viewModel.uiState.update {
            it.copy(isLoading = true)
        }

        // This is a snapshot taken once, so edits made while the request runs are not used.
        val emailPassword = viewModel.uiState.value.run { Pair(username.value, password.value) }

        when (val result = emailPassword.run {
            (viewModel.tokenStore.configSource as AuthNetworkRepositoryImpl).run {
                withContext(dispatcherProvider.io) {

                    // Here this@run is the repository, first is the username and second is the
                    // password.
                    LoginWithEmailContinuation(this@run, first, second)()
                }
            }
        }) {
            is Result.Success -> {
                val event = mapOf("is_authenticated" to "True")
                viewModel.tracker.track(
                    "email_signup_status",
                    event
                )

                // The back stack is cleared only when the response reports an existing user.
                viewModel.navigateToLogin(
                    scope = viewModel.viewModelScope,
                    shouldClearBackStack = result.value.isUserExist,
                    showNextButton = false,
                    callback = ClearPasswordLambda(viewModel)
                )
            }

            is Result.Failure -> {
                val event = mapOf("is_authenticated" to "False")
                viewModel.tracker.track(
                    "email_signup_status",
                    event
                )
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false
                    )
                }
                val error = result.error
                // API errors without per-field entries become one general error event carrying the
                // server message; any other error type falls through to server_error_message
                // below.
                if (error is ErrorState.GenericApiError) {
                    val apiErrors = error.error.errors
                    if (apiErrors.isNullOrEmpty()) {
                        viewModel.uiState.update {
                            it.copy(
                                screenEvent = UiState.Error(
                                    R.string.password_error,
                                    message = error.error.message
                                )
                            )
                        }
                    } else {
                        // Each entry is matched by culprit; null entries and unknown culprits are
                        // skipped, and a repeated culprit just sets the same field error again.
                        apiErrors.forEach { apiError ->
                            when (apiError?.culprit) {
                                "Credential.Password" ->
                                    viewModel.uiState.update {
                                        // The error comes from validatePassword called with an
                                        // empty string, not with the typed password.
                                        it.copy(
                                            password = it.password.copy(
                                                error = viewModel.resourceProvider.validatePassword(
                                                    ""
                                                )
                                            )
                                        )
                                    }

                                "Credential.Username" -> viewModel.uiState.update {
                                    it.copy(
                                        username = it.username.copy(
                                            error = viewModel.resourceProvider.validateEmail(
                                                ""
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else {
                    viewModel.uiState.update {
                        it.copy(
                            screenEvent = UiState.Error(
                                R.string.server_error_message,
                                message = result.error.message
                            )
                        )
                    }
                }
            }
        }
    }
}
