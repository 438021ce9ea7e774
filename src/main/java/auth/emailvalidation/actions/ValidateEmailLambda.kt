/*
 * Checks the entered email through ValidateEmailWithAuthCoroutine on the repository's io
 * dispatcher and routes the user by the response. An existing user gets isPasswordSetUpComplete =
 * true. A new user with a verified email gets an OTP sent to that email. An unverified one is
 * moved to ENTER_EMAIL and sent an OTP with the filtered username. Failure only clears loading.
 */
package auth.emailvalidation.actions

import androidx.lifecycle.viewModelScope
import app.auth.AuthNetworkRepositoryImpl
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.result.Result2
import app.login.UiState2
import app.auth.ValidateEmailWithAuthCoroutine
import app.presentation.login.LoginStep

class ValidateEmailLambda(
    private val viewModel: LoginWithEmailValidationViewModel,
) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(isLoading = true) }
        val email = viewModel.uiState.value.username.value
        // Uses the validator's configSource, which must be an AuthNetworkRepositoryImpl or the
        // cast throws.
        val repository = viewModel.validator.configSource as AuthNetworkRepositoryImpl
        val result =
            withContext(repository.dispatcherProvider.io) {
                ValidateEmailWithAuthCoroutine(repository, email)()
            }
        when (result) {
            is Result2.Success -> {
                val loginInfo = result.value
                // Loading is cleared before branching. loginMode is LOGIN for an existing user and
                // SIGN_UP otherwise; the unverified branch below overwrites it with ENTER_EMAIL.
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        screenEvent = UiState2.Checked(false),
                        loginMode = if (loginInfo.isUserExist) LoginStep.LOGIN else LoginStep.SIGN_UP,
                    )
                }
                if (!loginInfo.isUserExist) {
                    viewModel.uiState.update {
                        it.copy(
                            screenEvent = UiState2.Checked(false),
                        )
                    }
                    // Re-read after the updates above, so it reflects the state they left.
                    val username = viewModel.uiState.value.username
                    // Only a non-empty username without an error is passed on
                    val usernameValue =
                        if (username.value.isNotEmpty() && username.error == null) {
                            username.value
                        } else {
                            ""
                        }

                    if (loginInfo.isEmailVerified) {
                        viewModel.uiState.update { it.copy(isPasswordSetUpComplete = false) }
                        // lastOtp receives the raw username value, not the filtered usernameValue,
                        // before the OTP request starts.
                        EnterOTPViewModelImpl.lastOtp = username.value
                        // Both OTP requests are launched in viewModelScope on the main dispatcher,
                        // so invoke returns without waiting for them.
                        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                            viewModel.sendOtpToVerifiedEmail()
                        }
                    } else {
                        viewModel.uiState.update { it.copy(loginMode = LoginStep.ENTER_EMAIL) }
                        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                            // For example, a username "abc" with no error is passed as "abc",
                            // while the same text carrying a field error is passed as an empty
                            // string.
                            viewModel.sendOtpToUnverifiedEmail(usernameValue)
                        }
                    }
                } else {
                    viewModel.uiState.update {
                        it.copy(
                            isPasswordSetUpComplete = true,
                        )
                    }
                }
            }
            is Result2.Failure -> {
                // No screen event is set on failure, so the previous event stays in place.
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                    )
                }
            }
        }
    }
}
