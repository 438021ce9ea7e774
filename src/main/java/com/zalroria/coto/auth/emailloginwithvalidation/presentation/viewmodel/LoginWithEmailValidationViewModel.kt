package com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthConfigProvider
import app.auth2.AuthDeviceProvider
import app.auth2.DelegatingUseCase
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.login.InputValidator
import app.login.LoginNavigationViewModel
import app.login.UiState2
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import auth.emailvalidation.actions.ClearFocusAndHideKeyboardAction
import auth.emailvalidation.actions.SignUpOrSignInLambda
import auth.emailvalidation.actions.ValidateEmailLambda
import auth.uistate.LoginWithEmailUiState
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.zalroria.coto.domain.models.user.LoginMode
import navigation.toDestination

@HiltViewModel
class LoginWithEmailValidationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle?,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val validator: AuthDeviceProvider,
    val signupValidator: AuthConfigProvider,
    private val emailCodeRequester: DelegatingUseCase,
    val errorMapper: InputValidator?,
    private val analytics: AnalyticsTracker?
) : LoginNavigationViewModel() {

    private val _uiState = MutableStateFlow(LoginWithEmailUiState())
    val uiState = _uiState

    /**
     * Read once, on first use. A missing key or a null handle gives UNKNOWN, but a stored string
     * that names no AuthType constant makes valueOf throw.
     */
    private val authType by lazy(LazyThreadSafetyMode.NONE) {
        savedStateHandle?.get<String>("auth_type")?.let { AuthType.valueOf(it) } ?: AuthType.UNKNOWN
    }

    init {
        // The request id is fetched again whenever the state update has to be retried
        viewModelScope.launch(dispatcherProvider.main) {
            _uiState.update {
                // A failed request leaves requestId as an empty string rather than keeping the
                // previous value.
                val requestId = when (val result = emailCodeRequester()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                it.copy(requestId = requestId, authType = authType)
            }
        }
    }

    fun checkAreInputsValid(): Boolean {
        with(uiState.value) {
            when(loginMode) {
                LoginMode.EMAIL_ONLY -> {
                    if (emailAddress.text.isEmpty() || emailAddress.error != null){
                        return false
                    }
                }
                LoginMode.EMAIL_AND_PASSWORD -> {
                    if (emailAddress.text.isEmpty() || emailAddress.error != null){
                        return false
                    }
                    if (password.text.isEmpty() || password.error != null){
                        return false
                    }
                }
                // This branch always reports the inputs as valid, after switching the mode
                // synchronously.
                LoginMode.EMAIL_PASSWORD_CONFIRM_PASSWORD -> {
                    // Falls back to the email-only mode and builds the OTP screen command for the entered email
                    _uiState.update {
                        it.copy(
                            loginMode = LoginMode.EMAIL_ONLY
                        )
                    }
                    viewModelScope.launch(dispatcherProvider.main) {
                        Screen.EnterOTP().toDestination(mapOf("email_id" to uiState.value.emailAddress.text))
                    }
                }
            }
        }

        return true

    }

    fun submit() {
        viewModelScope.launch(dispatcherProvider.main) {
            ClearFocusAndHideKeyboardAction()
        }
        if(checkAreInputsValid()) {
            // The mode is read after checkAreInputsValid, so the confirm-password mode has already
            // become EMAIL_ONLY and takes this branch.
            if(uiState.value.loginMode == LoginMode.EMAIL_ONLY) {
                analytics?.track("email_signup")
                viewModelScope.launch(dispatcherProvider.main) {
                    ValidateEmailLambda()
                }
            } else {
                viewModelScope.launch(dispatcherProvider.main) {
                    SignUpOrSignInLambda()
                }
            }
        } else if(uiState.value.password.text.isEmpty()) {
            _uiState.update {
                it.copy(
                    password = it.password.copy(error = errorMapper?.validatePassword("")),
                )
            }
        }
    }

    fun navigateBack() {
        _uiState.update {
            // The screen event is set before navigation is launched, so it is already updated when
            // the back command runs.
            it.copy(screenEvent = UiState2.Checked(false))
        }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }


    /**
     * Replaces any pending screen event with Loading once the event has been shown.
     */
    fun onScreenEventsShown() {
        _uiState.update {
            it.copy(
                screenEvent = UiState2.Loading
            )
        }
    }


}
