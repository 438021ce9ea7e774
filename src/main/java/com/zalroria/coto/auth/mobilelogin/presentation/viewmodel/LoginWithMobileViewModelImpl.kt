/*
 * Backs a phone-number login screen. The number lives in a SavedStateHandle-backed flow under
 * KEY_MOBILE_NUMBER, and screen events live in a MutableStateFlow. Construction launches the
 * terms-and-conditions continuation. Pressing Continue tracks an event, hides the keyboard, and
 * launches the send-code continuation only when the number is non-empty and has no error.
 */
package com.zalroria.coto.auth.mobilelogin.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthUserProvider
import app.auth2.DelegatingUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.textfield.InputField
import app.login.InputValidator
import app.login.UiState2
import app.navigation.NavigationRouter
import app.otp.callSendOtpContinuation
import app.otp.clearFocusAndHideKeyboardContinuation
import app.otp.fetchTermsAndConditionUrlContinuation
import app.otp.OtpBaseViewModel
import app.tracking.AnalyticsTracker
import auth.ui.LoginWithMobileUiState
import savedstate.savedStateFlow
import com.zalroria.coto.auth.main.domain.models.AuthType
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.SessionStore
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class LoginWithMobileViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val userProvider: AuthUserProvider,
    val delegatingUseCase: DelegatingUseCase,
    savedStateHandle: SavedStateHandle,
    val defaultCountryDataSource: SessionStore,
    val phoneRepository: InputValidator,
    private val tracker: AnalyticsTracker
) : OtpBaseViewModel() {

    /**
     * Init blocks and property initializers run in source order, so uiState and mobileNumberState
     * are not yet assigned when this launch is made.
     */
    init {
        viewModelScope.launch(dispatcherProvider.main) { fetchTermsAndConditionUrlContinuation() }
    }

    val uiState = MutableStateFlow(LoginWithMobileUiState())

    /**
     * The value is read once, on first access, and LazyThreadSafetyMode.NONE adds no locking. A
     * missing key yields UNKNOWN, but a string that names no AuthType constant makes valueOf throw
     * IllegalArgumentException.
     */
    val authType by lazy(LazyThreadSafetyMode.NONE) {
        savedStateHandle.get<String>("auth_type")
            ?.let { AuthType.valueOf(it) } ?: AuthType.UNKNOWN
    }

    val mobileNumberState = savedStateHandle.savedStateFlow(
        viewModelScope,
        KEY_MOBILE_NUMBER,
        InputField()
    )

    fun onScreenEventsShown() {
        viewModelScope.launch(dispatcherProvider.main) {
            // The current screen event stays in state for 250 ms before it is replaced with
            // Loading.
            delay(250L)
            uiState.update { it.copy(screenEvent = UiState2.Loading) }
        }
    }

    fun onContinueClicked() {
        tracker.track("number_signup")
        viewModelScope.launch(dispatcherProvider.main) { clearFocusAndHideKeyboardContinuation() }
        val phoneNumber = mobileNumberState.value
        // An empty value, or any value whose error is non-null, skips sending. In both cases only
        // the tracking and keyboard steps run.
        if (phoneNumber.value.isNotEmpty() && phoneNumber.error == null) {
            viewModelScope.launch(dispatcherProvider.main) { callSendOtpContinuation() }
        }
    }

    companion object {
        /**
         * The number is stored in SavedStateHandle under this key. Renaming it means a value saved
         * under the old key is no longer read.
         */
        private const val KEY_MOBILE_NUMBER = "KEY_MOBILE_NUMBER"
    }
}
