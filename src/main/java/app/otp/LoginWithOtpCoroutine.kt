/*
 * Verifies the OTP the user typed along one of three paths, chosen by which view-model identifier
 * is non-empty: the verification request id first, then the mobile number, then the email. It
 * turns loading on, calls the matching backend and, on success, navigates. On failure it passes
 * any server message to the view model's failure handler. Each branch reads the OTP from the
 * passed UI state. If all three identifiers are empty, no request is sent.
 */
package app.otp

import androidx.lifecycle.viewModelScope
import app.actions.BooleanFlag
import app.auth.AuthNetworkRepositoryImpl
import app.auth.LoginWithMobileContinuation
import app.auth.VerifyEmailOtpCoroutine
import app.core.result.Result2
import results.ResultUnwrap
import app.login.UiState2
import navigation.toDestination
import auth.ui.EnterOtpUiState
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.apis.veldevio.main.domain.models.SubmitOtpRequest
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.domain.models.user.GenderVerificationStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import world.eve.coto.R

class LoginWithOtpCoroutine(private val viewModel: EnterOTPViewModelImpl, private val state: EnterOtpUiState) {

    suspend operator fun invoke() {
        val scope = viewModel
        // Loading is raised before any network call; the success paths lower it again, either
        // directly or in the navigation callback.
        scope.uiState.update {
            it.copy(
                isLoading = true
            )
        }

        // The order of checks matters: a non-empty verification request id wins even if a mobile
        // number or email is also set, so the Aadhaar check runs instead of a login.
        if (scope.verificationRequestId.isNotEmpty()) {
            Timber.i("Aadhaar OTP verification initialized!!")
            val request = SubmitOtpRequest(
                verificationRequestId = scope.verificationRequestId,
                otp = state.otp.text
            )

            // The request pairs the stored request id with the typed OTP, and the outcome is a
            // Result2 that is split into success and failure.
            when (
                val result = scope.facialRecognitionDataHolder.dataSource.submitOtpForAadhar(request)
            ) {
                is Result2.Success -> {
                    val response = result.value

                    // Loading is cleared before navigation is launched, so the spinner stops even
                    // though navigation runs later.
                    scope.uiState.update { it.copy(isLoading = false) }
                    // Navigation is launched in viewModelScope on the main dispatcher, so it runs
                    // outside this suspend call and is cancelled with the view model.
                    scope.viewModelScope.launch(scope.dispatcherProvider.main) {
                        // Only an explicit FAILURE status counts as unverified; any other status
                        // value leads to the success screen.
                        val isGenderVerifiedInAadhaar =
                            response.genderVerificationStatus != GenderVerificationStatus.FAILURE

                        if (!isGenderVerifiedInAadhaar) {
                            Timber.i("Aadhaar Gender verification failed!!")

                            scope.navigator.navigate(Screen.FacialVerificationFailed().toDestination())
                        } else {
                            Timber.i("Aadhaar based Gender successfully verified!!")
                            scope.navigator.navigate(Screen.FacialVerificationSuccess().toDestination())
                        }
                    }
                }

                is Result2.Failure -> {
                    val error = result.error

                    Timber.w("Aadhaar OTP verification failed due to, $error")
                    // Only a generic API error carries a server message to show; any other error
                    // kind passes null.
                    when (error) {
                        is ErrorState.GenericApiError -> {
                            scope.onOtpFailure(error.error.message)
                        }

                        else -> scope.onOtpFailure(null)
                    }
                }
            }
        } else if (scope.mobileNumber.isNotEmpty()) {
            Timber.i("Mobile OTP verification initialized!!")
            val mobileNumber = scope.mobileNumber
            val otpValue = state.otp.text

            // The value fetched from the default country source is used as the country code, and
            // both the fallback lambda and the elvis yield an empty string when nothing usable
            // comes back.
            val defaultCountryCode: String =
                ResultUnwrap.getOrElse(scope.defaultCountryDataSource.fetchSessionId()) { "" } ?: ""

            // The token provider's config source is hard-cast to the concrete repository, so any
            // other implementation throws ClassCastException here.
            when (val result = LoginWithMobileContinuation(scope.tokenProvider.configSource as AuthNetworkRepositoryImpl, mobileNumber, otpValue, defaultCountryCode)()) {
                is Result2.Success -> {
                    val data = result.value

                    Timber.i("Mobile OTP successfully verified!!")
                    // TRUE reports a successful verification to the view model before navigation
                    // starts; the failure branch sends FALSE.
                    scope.triggerEvent(BooleanFlag.TRUE)

                    // shouldClearBackStack follows whether the account already exists, and loading
                    // is cleared only in the trailing lambda passed to navigateToLogin.
                    scope.navigateToLogin(
                        scope = scope.viewModelScope,
                        shouldClearBackStack = data.isUserExist,
                        showNextButton = false
                    ) {
                        scope.uiState.update { it.copy(isLoading = false) }
                    }
                }

                is Result2.Failure -> {
                    val error = result.error

                    scope.triggerEvent(BooleanFlag.FALSE)
                    Timber.w("Mobile OTP verification failed, due to $error")
                    // The safe cast yields null for every non-generic error, which gives the same
                    // message choice as the explicit when in the Aadhaar branch.
                    scope.onOtpFailure((error as? ErrorState.GenericApiError)?.error?.message)
                }
            }
        } else if (scope.emailId.isNotEmpty()) {
            Timber.i("Email OTP verification initialized!!")
            val email = scope.emailId
            // The email goes into a field on the view model class, not the instance, before
            // verification, so it is stored even when the OTP turns out to be wrong.
            EnterOTPViewModelImpl.otpSentToEmail = email
            val otp: String = state.otp.text

            when (
                val result =
                    VerifyEmailOtpCoroutine(scope.tokenProvider.configSource as AuthNetworkRepositoryImpl, email, otp)()
            ) {
                is Result2.Success -> {
                    val data = result.value

                    // A successful call can still report an invalid OTP. That case shows the
                    // server error string with an empty message and does not call the failure
                    // handler.
                    if (data.isOtpValid) {
                        Timber.i("Email OTP successfully verified!!")
                        scope.triggerEvent(BooleanFlag.TRUE)
                        // Unlike the mobile path, this path always keeps the back stack and shows
                        // the next button.
                        scope.navigateToLogin(
                            scope = scope.viewModelScope,
                            shouldClearBackStack = false,
                            showNextButton = true
                        ) {
                            scope.uiState.update { it.copy(isLoading = false) }
                        }
                    } else {
                        Timber.i("Email OTP not verified!!")
                        scope.uiState.update {
                            it.copy(
                                isLoading = false,
                                screenEvent = UiState2.Error(
                                    code = R.string.server_error_message,
                                    message = ""
                                )
                            )
                        }
                    }
                }

                is Result2.Failure -> {
                    val error = result.error

                    // FALSE is sent only when the call fails; an invalid OTP in a successful
                    // response sends no event.
                    scope.triggerEvent(BooleanFlag.FALSE)
                    Timber.w("Email OTP verification failed, due to $error")
                    scope.onOtpFailure((error as? ErrorState.GenericApiError)?.error?.message)
                }
            }
        }

    }

}
