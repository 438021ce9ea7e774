/*
 * Holds the state of a one-time-code entry screen in a single MutableStateFlow of EnterOtpUiState,
 * which every method changes by copying the current value. Arguments read from SavedStateHandle at
 * construction set the required code length: six characters when a verification request id is
 * present, four otherwise. Construction starts a 60-second resend countdown and turns on the
 * toast. Entering the last character of a valid code hides the keyboard and runs
 * LoginWithOtpCoroutine. The resend success and failure callbacks either restart the countdown or
 * write an error into the code field, and onCleared cancels the countdown.
 */
package com.zalroria.coto.auth.mobilelogin.presentation.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.actions.BooleanFlag
import app.auth2.AuthDeviceProvider
import app.auth2.AuthDispatcherProvider
import app.auth2.AuthTokenProvider
import app.auth2.AuthUserProvider
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.cylalor.FacialRecognitionDataHolder
import app.cylalor.VerificationRetryUseCase
import app.textfield.InputField
import app.general.extensions.Resource
import app.login.InputValidator
import app.login.UiState2
import app.navigation.NavigationRouter
import app.otp.ClearFocusCoroutine
import app.otp.LoginWithOtpCoroutine
import app.otp.OtpViewModelBase
import app.tracking.AnalyticsTracker
import auth.ui.EnterOtpUiState
import com.zalroria.coto.apis.veldevio.main.domain.models.GenerateAadharOtp
import com.zalroria.coto.domain.errors.ErrorState
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.SessionStore
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import world.eve.coto.R
import java.util.regex.Pattern

@HiltViewModel
class EnterOTPViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val tokenProvider: AuthTokenProvider,
    private val userProvider: AuthUserProvider,
    private val otpRepository: FacialRecognitionDataHolder,
    private val resource: AuthDeviceProvider,
    private val stringProvider: InputValidator,
    private val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val verificationRetryUseCase: VerificationRetryUseCase,
    val facialRecognitionDataHolder: FacialRecognitionDataHolder,
    val defaultCountryDataSource: SessionStore,
    val authDispatcherProvider:AuthDispatcherProvider,
    private val resource2: Resource
) : OtpViewModelBase() {



    /**
     * Missing arguments fall back to empty strings, so later checks test isNotEmpty rather than
     * null.
     */
    val mobileNumber: String = savedStateHandle["mobile_number"] ?: ""
    val emailId: String = savedStateHandle["email_id"] ?: ""
    val idNumber: String = savedStateHandle["id_number"] ?: ""
    /**
     * This is a var because onResendOTPSuccess replaces it with the id from a new request.
     * onOtpEntered reads it on every keystroke to choose between six and four characters.
     */
    var verificationRequestId: String = savedStateHandle["verification_request_id"] ?: ""
    /**
     * isSecureFlow is true only when an id number was passed; an absent id_number gives "" and
     * therefore false.
     */
    val uiState = MutableStateFlow(EnterOtpUiState(mobileNumber = mobileNumber, isSecureFlow = idNumber.isNotEmpty()))
    /** Whether an email code has been resent once already. */
    var hasSentEmailOtp = false

    /**
     * The reference is kept so that onCleared can cancel the running countdown.
     */
    private var resendTimer: CountDownTimer? = null
    private var timerStarted = false
    /**
     * This is the countdown length; divided by 1000 it gives the 60 seconds written to
     * currentTime.
     */
    private var resendTimeMillis = 60_000L
    fun setToastState(state: Boolean) {
        Timber.i("changeToastState, $state")
        uiState.update {
            it.copy(showToast = state)
        }
    }
    /**
     * Starts the resend countdown as soon as the view model is created, then shows the toast.
     */
    init {
        Timber.i("setTimeout")
        if (verificationRequestId.isNotEmpty()) {
            startResendOtpTimer()
        } else {
            startResendOtpTimer()
        }
        setToastState(true)
    }

    /**
     * Replaces whatever screenEvent the state held with Loading.
     */
    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        uiState.update {
            it.copy(
                screenEvent = UiState2.Loading
            )
        }
    }

    fun clearFocusAndHideKeyboard() {
        Timber.i("clearFocusAndHideKeyboard")
        // Both coroutines run on the main dispatcher. uiStateValue is read before the second
        // launch, so LoginWithOtpCoroutine gets the state as it was at this call, including the
        // otp field just validated by onOtpEntered.
        viewModelScope.launch(dispatcherProvider.main) { ClearFocusCoroutine(this@EnterOTPViewModelImpl)() }
        val uiStateValue = uiState.value
        viewModelScope.launch(dispatcherProvider.main) { LoginWithOtpCoroutine(this@EnterOTPViewModelImpl, uiStateValue)() }
    }
    fun onOtpEntered(otp: String, isLastDigitEntered: Boolean) {
        Timber.i("onOTPEntered, $otp, $isLastDigitEntered")
        // The length counts characters, not digits. For example, "1234" passes when
        // verificationRequestId is empty, but once an id is set the same input gets the
        // security_code_incorrect message.
        val otpError = if (verificationRequestId.isNotEmpty()) {
            if (otp.isBlank() || otp.length != 6) {
                stringProvider.stringProvider.getString(R.string.security_code_incorrect)
            } else {
                null
            }
        } else {
            if (otp.isBlank() || otp.length != 4) {
                stringProvider.stringProvider.getString(R.string.security_code_incorrect)
            } else {
                null
            }
        }
        val otpField = InputField(otp, otpError)
        uiState.update {
            it.copy(otp = otpField)
        }
        // Only a complete entry with no error moves on to submission. Typing "12" with
        // isLastDigitEntered false just stores the field.
        if (isLastDigitEntered && otpField.error.isNullOrEmpty()) {
            clearFocusAndHideKeyboard()
        }
    }

    fun onOtpFailure(errorMessage: String?) {
        Timber.w("onOtpFailure, $errorMessage")
        // A null message falls back to the generic server error string.
        val errorMessage1 = errorMessage ?: resource2.getString(R.string.server_error_message)
        viewModelScope.launch(dispatcherProvider.default) {
            // Runs on the default dispatcher. It turns off the submit progress and attaches the
            // error to the current otp field, keeping the text the user typed.
            uiState.update {
                it.copy(
                    otpSubmitProgress = false,
                    otp = it.otp.copy(error = errorMessage1)
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Timber.i("onCleared")
        // Cancelling stops onTick from writing to uiState after the view model is gone.
        // currentTime is then reset to the full 60 seconds.
        resendTimer?.cancel()
        uiState.update {
            it.copy(
                currentTime = resendTimeMillis / 1000L
            )
        }
    }

    /**
     * isLoading is cleared at once, then the message is chosen. A GenericApiError passes its own
     * message, while any other throwable ends in the generic server error through
     * onOtpFailure(null).
     */
    fun onResendOTPFailure(error: Throwable) {
        uiState.update {
            it.copy(
                isLoading = false
            )
        }
        if (error is ErrorState.GenericApiError) {
            onOtpFailure(error.error.message)
        } else {
            onOtpFailure(null)
        }
    }

    fun onResendOTPSuccess(otp: GenerateAadharOtp?) {
        // The timer is created inside a coroutine on the main dispatcher, whose Looper the Android
        // CountDownTimer uses for its callbacks.
        viewModelScope.launch(dispatcherProvider.main) {
            // A null result keeps the previous request id. A non-null one switches validation to
            // six characters from the next onOtpEntered call onward.
            if (otp != null) {
                verificationRequestId = otp.verificationRequestId
            }
            uiState.update {
                it.copy(
                    isLoading = false,
                )
            }
            startResendOtpTimer()
        }
    }

    fun triggerEvent(isValidOtp: BooleanFlag) {
        val properties = mapOf(
            "is_valid_otp" to isValidOtp.value
        )
        // Sends the flag's value under the "is_valid_otp" property.
        tracker.track("signup_otp_verification", properties)
    }
    private fun startResendOtpTimer() {
        Timber.i("startResendOTPTimer")
        // currentTime is set to the full 60 first, so the UI shows the whole count before the
        // first tick arrives about a second later.
        uiState.update {
            it.copy(
                currentTime = resendTimeMillis / 1000L,
            )
        }

        // The timer ticks every 1000 ms. For example, a millisUntilFinished of 59_400 becomes 59
        // through integer division.
        resendTimer = object : CountDownTimer(resendTimeMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                uiState.update {
                    it.copy(
                        currentTime = millisUntilFinished / 1000L, // Convert milliseconds to seconds
                        )
                }
            }

            // When the countdown ends, currentTime goes back to 60 and the confirm dialog is
            // hidden. This undoes the true value set just after start, so the dialog stays shown
            // only while the countdown runs.
            override fun onFinish() {
                uiState.update {
                    it.copy(
                        currentTime = resendTimeMillis / 1000L,
                        showConfirmDialog = false
                    )
                }
            }
        }.start()
        uiState.update {
            it.copy(
                showConfirmDialog = true
            )
        }
    }

    companion object {
        /**
         * Matches a run of exactly four digits between word boundaries. For example, "code 1234."
         * yields 1234, while "12345" does not match.
         */
        val OTP_PATTERN: Pattern = Pattern.compile("\\b\\d{4}\\b")
        /**
         * Companion vars are shared by every instance and live beyond any single view model.
         */
        var lastOtp: String = ""
        var otpSentToEmail: String = ""
    }
}
