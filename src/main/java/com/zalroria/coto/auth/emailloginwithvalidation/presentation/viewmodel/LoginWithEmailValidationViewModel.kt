/*
 * Drives an email login screen whose fields, mode and screen events all live in one
 * LoginWithEmailUiState flow. Field edits re-run the validator and recompute areInputsValid.
 * Submits and key presses pick a mode-dependent path and hand the work to action objects, which
 * receive this view model. Each such action is launched on the main dispatcher, so keyboard and
 * navigation steps run as coroutines after the calling method returns.
 */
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
import app.presentation.login.LoginStep
import app.textfield.InputField
import auth.emailvalidation.actions.ClearStateAction
import auth.emailvalidation.actions.NavigateToEnterOtpAction
import auth.emailvalidation.actions.NavigateToForgotPasswordAction
import auth.emailvalidation.actions.NavigateToSetUpPasswordAction
import auth.emailvalidation.actions.OnEmailImeClickedAction
import auth.emailvalidation.actions.ShowKeyboardAction
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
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
    val tracker: AnalyticsTracker?
) : LoginNavigationViewModel() {

    private val _uiState = MutableStateFlow(LoginWithEmailUiState())
    /**
     * This is the mutable flow itself, not a read-only view, so the action classes given this view
     * model can both read and write the state.
     */
    val uiState = _uiState

    private val authType by lazy(LazyThreadSafetyMode.NONE) {
        // A missing handle or key yields UNKNOWN, but a stored name that matches no AuthType makes
        // valueOf throw. The unsynchronised lazy is only read inside the init coroutine on the
        // main dispatcher.
        savedStateHandle?.get<String>("auth_type")?.let { AuthType.valueOf(it) } ?: AuthType.UNKNOWN
    }

    init {
        // The request id is fetched again whenever the state update has to be retried
        viewModelScope.launch(dispatcherProvider.main) {
            _uiState.update {
                // A Failure stores an empty string as termsAndConditionUrl.
                val requestId = when (val result = emailCodeRequester()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                it.copy(termsAndConditionUrl = requestId, authType = authType)
            }
        }
    }

    fun checkAreInputsValid(): Boolean {
        with(uiState.value) {
            when(loginMode) {
                LoginStep.ENTER_EMAIL -> {
                    if (username.text.isEmpty() || username.error != null){
                        return false
                    }
                }
                LoginStep.LOGIN -> {
                    if (username.text.isEmpty() || username.error != null){
                        return false
                    }
                    if (password.text.isEmpty() || password.error != null){
                        return false
                    }
                }
                // This branch needs only the email; submit falls back to the email-only mode.
                LoginStep.SIGN_UP -> {
                    if (username.text.isEmpty() || username.error != null){
                        return false
                    }
                }
            }
        }

        return true

    }

    fun submit() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Hiding the keyboard is only launched here, so the validity check below runs before
            // that action does.
            ClearFocusAndHideKeyboardAction(this@LoginWithEmailValidationViewModel)()
        }
        if(checkAreInputsValid()) {
            // Whenever submit passes validation, SIGN_UP is switched to ENTER_EMAIL, so the mode
            // stays ENTER_EMAIL afterwards.
            if (uiState.value.loginMode == LoginStep.SIGN_UP) {
                _uiState.update { it.copy(loginMode = LoginStep.ENTER_EMAIL) }
            }
            // The mode is read after the fallback above, so the sign-up mode has already
            // become ENTER_EMAIL and takes this branch.
            if(uiState.value.loginMode == LoginStep.ENTER_EMAIL) {
                tracker?.track("email_signup")
                viewModelScope.launch(dispatcherProvider.main) {
                    ValidateEmailLambda(this@LoginWithEmailValidationViewModel)()
                }
            } else {
                // Any mode besides ENTER_EMAIL, such as LOGIN, signs in or up with both fields.
                viewModelScope.launch(dispatcherProvider.main) {
                    SignUpOrSignInLambda(this@LoginWithEmailValidationViewModel).invoke()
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
            // The screen event is set before the back navigation is launched.
            it.copy(screenEvent = UiState2.Checked(false))
        }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }


    fun continueLogin() = submit()

    fun onBackClicked() = navigateBack()

    fun onEmailEntered(email: String) {
        // When errorMapper is null the error stays null, so any non-empty text counts as valid.
        _uiState.update { it.copy(username = InputField(email, errorMapper?.validateEmail(email))) }
        // This second update runs after the first has written the new field, because
        // checkAreInputsValid reads uiState.value.
        _uiState.update { it.copy(areInputsValid = checkAreInputsValid()) }
    }

    fun onPasswordEntered(password: String) {
        _uiState.update { it.copy(password = InputField(password, errorMapper?.validatePassword(password))) }
        _uiState.update { it.copy(areInputsValid = checkAreInputsValid()) }
    }

    /** Opens forgot password with the entered email when it is valid. */
    fun onForgotPasswordClicked() {
        val email = uiState.value.username
        // An empty or erroring email is passed on as an empty string, so forgot password opens
        // without it.
        val validEmail = if (email.text.isNotEmpty() && email.error == null) email.text else ""
        viewModelScope.launch(dispatcherProvider.main) { NavigateToForgotPasswordAction(this@LoginWithEmailValidationViewModel, validEmail)() }
    }

    /** The terms link was loaded at start; the keyboard makes way for its sheet. */
    fun onTermsConditionClicked() {
        viewModelScope.launch(dispatcherProvider.main) { ClearFocusAndHideKeyboardAction(this@LoginWithEmailValidationViewModel)() }
    }

    fun onEmailImeClicked() {
        // In ENTER_EMAIL the IME key acts as submit. In other modes it is handed to
        // OnEmailImeClickedAction, for example to move on to the password.
        if (uiState.value.loginMode == LoginStep.ENTER_EMAIL) submit()
        else viewModelScope.launch(dispatcherProvider.main) { OnEmailImeClickedAction(this@LoginWithEmailValidationViewModel)() }
    }

    fun onPasswordImeClicked() = submit()

    fun showKeyboard() {
        viewModelScope.launch(dispatcherProvider.main) { ShowKeyboardAction(this@LoginWithEmailValidationViewModel)() }
    }

    /**
     * Passes the Authenticated navigation event to ClearStateAction.
     */
    fun clearState() = ClearStateAction(this)(app.navigation.NavigationEvent.Authenticated)

    /** A verified email without an account goes on to set its password. */
    suspend fun sendOtpToVerifiedEmail() {
        // The email goes into a static field on EnterOTPViewModelImpl before navigating, so it
        // must be written first for the next screen to read it.
        EnterOTPViewModelImpl.otpSentToEmail = uiState.value.username.text
        NavigateToSetUpPasswordAction(this)()
    }

    /** The validation sent a code to a new email: the code step confirms it. */
    suspend fun sendOtpToUnverifiedEmail(email: String) = NavigateToEnterOtpAction(this, email)()

    fun onScreenEventsShown() {
        // Resets the screen event to Loading once the UI has handled it, so the same event is not
        // shown again.
        _uiState.update {
            it.copy(
                screenEvent = UiState2.Loading
            )
        }
    }


}
