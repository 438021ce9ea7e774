/*
 * Drives the email login and sign-up screen by keeping a LoginWithEmailUiState in a
 * MutableStateFlow. Every handler changes that state through update and copy. On creation it runs
 * the injected use case, stores a success value as the terms-and-conditions URL, and records the
 * auth type read from saved state. The current step decides which fields must be filled and
 * error-free. On continue, the email step hands off to ValidateEmailSuspendLambda, and later steps
 * hand off to SignUpOrSignInCoroutine, each given this view model.
 */
package com.zalroria.coto.auth.emaillogin.presentation.viewmodel


import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.auth2.AuthNetworkProvider
import app.auth2.DelegatingUseCase
import app.auth2.AuthTokenProvider
import app.login.InputValidator
import app.login.LoginNavigationViewModel
import app.login.UiState2
import dispatchers.CoroutineDispatcherProvider
import app.presentation.login.LoginStep
import actions.SignUpOrSignInCoroutine
import actions.ValidateEmailSuspendLambda
import app.presentation.login.LoginWithEmailUiState
import app.textfield.InputField
import app.navigation.NavigationRouter
import app.core.result.Result2
import app.tracking.AnalyticsTracker

import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.presentation.navigation.models.Screen

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import kotlinx.coroutines.launch

import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class LoginWithEmailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    val configProvider: AuthNetworkProvider,
    val tokenStore: AuthTokenProvider,
    private val loginUseCase: DelegatingUseCase,
    val resourceProvider: InputValidator,
    val tracker: AnalyticsTracker,
) : LoginNavigationViewModel() {
    /**
     * The screen observes this flow, and the handlers here change it only through update with
     * copy.
     */
    val uiState = MutableStateFlow(LoginWithEmailUiState())

    // Auth type handed over through the navigation arguments
    private val authType by lazy(LazyThreadSafetyMode.NONE) {
        // AuthType.valueOf throws IllegalArgumentException for a string that matches no constant;
        // only a missing key falls back to UNKNOWN.
        savedStateHandle.get<String>("auth_type")?.let { AuthType.valueOf(it) } ?: AuthType.UNKNOWN
    }

    init {
        viewModelScope.launch(dispatcherProvider.main) {
            uiState.update {
                // On failure the URL is stored blank and no error state is raised.
                val token = when (val result = loginUseCase()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                it.copy(
                    termsAndConditionUrl = token,
                    authType = authType,
                )
            }
        }
    }

    /**
     * Each step checks the previous step's fields plus its own: ENTER_EMAIL checks the username,
     * LOGIN adds the password, and SIGN_UP adds the confirm password. A field passes when it is
     * non-empty and has no error message.
     */
    fun checkAreInputsValid(): Boolean {
        val value = uiState.value
        return when (value.step) {
            LoginStep.ENTER_EMAIL -> value.username.value.isNotEmpty() &&
                    value.username.errorMessage == null
            LoginStep.LOGIN -> value.username.value.isNotEmpty() &&
                    value.username.errorMessage == null &&
                    value.password.value.isNotEmpty() &&
                    value.password.errorMessage == null
            LoginStep.SIGN_UP -> value.username.value.isNotEmpty() &&
                    value.username.errorMessage == null &&
                    value.password.value.isNotEmpty() &&
                    value.password.errorMessage == null &&
                    value.confirmPassword.value.isNotEmpty() &&
                    value.confirmPassword.errorMessage == null
        }
    }

    fun onContinueClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            // The reset is launched rather than applied inline, so the check below does not wait
            // for it.
            uiState.update { it.copy(screenEvent = UiState2.Checked(false)) }
        }
        if (checkAreInputsValid()) {
            if (uiState.value.step == LoginStep.ENTER_EMAIL) {
                tracker.track("email_signup")
                viewModelScope.launch(dispatcherProvider.main) {
                    // The lambda gets the view model to act on, and it is invoked with this
                    // coroutine's scope.
                    ValidateEmailSuspendLambda(this@LoginWithEmailViewModel)(this)
                }
            } else {
                viewModelScope.launch(dispatcherProvider.main) {
                    SignUpOrSignInCoroutine(this@LoginWithEmailViewModel).invoke()
                }
            }
        } else if (uiState.value.password.value.isEmpty()) {
            // An empty password gets its error shown right away
            uiState.update {
                // Apart from this case, invalid input changes nothing here.
                it.copy(password = it.password.copy(error = resourceProvider.validatePassword("")))
            }
        }
    }

    fun navigateBack() {
        // Here the reset is applied synchronously, before navigation is launched.
        uiState.update { it.copy(screenEvent = UiState2.Checked(false)) }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        val password = uiState.value.password.value
        // For example, password "abc" with confirm "abd" sets confirm_password_error, while equal
        // strings clear the error.
        val confirmPasswordError = if (password != confirmPassword) {
            resourceProvider.stringProvider.getString(R.string.confirm_password_error)
        } else {
            null
        }
        val confirmPasswordField = InputField(confirmPassword, confirmPasswordError)
        uiState.update {
            it.copy(confirmPassword = confirmPasswordField)
        }
        // This is a separate update so that checkAreInputsValid reads uiState.value with the new
        // confirm field already stored; inside the first update it would see the old field.
        uiState.update {
            it.copy(
                areInputsValid = checkAreInputsValid(),
            )
        }
    }

    /**
     * Replaces any pending screen event with Loading once the UI reports it shown.
     */
    fun onScreenEventsShown() {
        uiState.update { it.copy(screenEvent = UiState2.Loading) }
    }
}
