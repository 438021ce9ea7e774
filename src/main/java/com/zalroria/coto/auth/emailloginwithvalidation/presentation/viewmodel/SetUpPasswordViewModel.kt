/*
 * Drives the set-password step of email sign-up. It keeps the whole form in one MutableStateFlow,
 * validates the password and its confirmation as the user types, and calls the email-login
 * continuation on submit. On creation it fills the state with the email and id from
 * EnterOTPViewModelImpl, the terms link from userRepository and the auth type from the saved
 * state. The input handlers keep the field errors and areInputsValid in step, and continueLogin
 * reads those stored errors to decide whether to call the network. Most updates copy the current
 * state and write it back in a compareAndSet loop.
 */
package com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel

import app.tracking.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.login.InputValidator
import app.login.LoginNavigationViewModel
import app.login.UiState2
import app.auth.LoginWithEmailContinuation
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.domain.errors.ErrorState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.textfield.InputField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.AuthNetworkRepositoryImpl
import app.core.result.Result2
import auth.uistate.SetUpPasswordAuthUiState
import app.auth2.AuthConfigProvider
import app.auth2.DelegatingUseCase
import world.eve.coto.R
import javax.inject.Inject

/**
 * Both validator and analytics are nullable. With a null validator every password and confirmation
 * error stays null, so the form is valid as soon as both fields are non-empty.
 */
@HiltViewModel
class SetUpPasswordViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle?,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val authRepository: AuthConfigProvider,
    private val userRepository: DelegatingUseCase,
    private val validator: InputValidator?,
    private val analytics: AnalyticsTracker?
) : LoginNavigationViewModel() {

    val uiState = MutableStateFlow(value = SetUpPasswordAuthUiState())
    private val authType: AuthType by lazy(LazyThreadSafetyMode.NONE) {
        // A missing handle or key gives AuthType.UNKNOWN. A stored name that matches no AuthType
        // constant makes valueOf throw IllegalArgumentException on first read, and that first read
        // happens in init.
        savedStateHandle?.get<String>(key = "auth_type")?.let(AuthType::valueOf) ?: AuthType.UNKNOWN
    }

    init {
        viewModelScope.launch(context = dispatcherProvider.main) {
            // Retries until no other update slipped in between reading and writing uiState, and
            // each retry calls userRepository again. A failed lookup leaves the terms link empty; the
            // email is the one the code was sent to.
            do {
                val oldValue = uiState.value
                val termsUrl = when (val result = userRepository.invoke()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
                val newValue = oldValue.copy(email = EnterOTPViewModelImpl.otpSentToEmail, termsAndConditionUrl = termsUrl, authType = authType, id = EnterOTPViewModelImpl.lastOtp)
            } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
        }
    }

    /**
     * The confirmation is checked before the password, and both must be non-empty with no error.
     * For example, a password "secret1" with no error but an empty confirmation returns false.
     */
    fun checkAreInputsValid(): Boolean {
        uiState.value.run {
            if (confirmPassword.value.isEmpty() || confirmPassword.error != null)
                return false
            if (password.value.isEmpty() || password.error != null)
                return false
        }
        return true
    }

    fun continueLogin() {
        viewModelScope.launch(context = dispatcherProvider.main) { uiState.value = uiState.value.copy(screenEvent = UiState2.Checked(false)) }
        // Validity comes from the errors already stored by onPasswordEntered and
        // onConfirmPasswordChanged, so a mismatching confirmation blocks submit without a fresh
        // comparison here.
        if (checkAreInputsValid()) {
            viewModelScope.launch(context = dispatcherProvider.main) {
                do {
                    val oldValue = uiState.value
                    // isLoading is raised before the network call and is lowered again on the
                    // Failure path.
                    val newValue = oldValue.copy(isLoading = true)
                } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
                analytics?.track("email_signup")
                val email = uiState.value.email
                val password = uiState.value.password.value
                val repository = authRepository.configSource as AuthNetworkRepositoryImpl
                // The continuation runs on the repository's own io dispatcher, and its result is
                // handled back on main once withContext returns.
                val loginWithEmailContinuation = withContext(repository.dispatcherProvider.io) {
                    LoginWithEmailContinuation(repository, email, password)()
                }
                when (loginWithEmailContinuation) {
                    is Result2.Success -> {
                        analytics?.track("email_signup_status", mapOf("is_authenticated" to "True"))
                        // An existing user gets the back stack cleared, and the callback resets
                        // screenEvent to Checked(false).
                        navigateToLogin(
                            scope = viewModelScope,
                            shouldClearBackStack = loginWithEmailContinuation.value.isUserExist,
                            showNextButton = false,
                            callback = { uiState.value = uiState.value.copy(screenEvent = UiState2.Checked(false)) }
                        )
                    }
                    is Result2.Failure -> {
                        analytics?.track("email_signup_status", mapOf("is_authenticated" to "False"))
                        do {
                            val oldValue = uiState.value
                            val newValue = oldValue.copy(isLoading = false)
                        } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
                        when (val error = loginWithEmailContinuation.error) {
                            is ErrorState.GenericApiError -> {
                                // takeIf turns an empty error list into null. For errors = [], the
                                // loop below runs zero times, and the later check becomes null !=
                                // false, which is true, so the general password_error is shown
                                // with the API message.
                                val listOfErrors = error.error.errors?.takeIf { it.isNotEmpty() }
                                listOfErrors?.forEach { apiError ->
                                    if (apiError?.culprit == "Credential.Password") {
                                        do {
                                            val oldValue1 = uiState.value
                                            val newValue = oldValue1.copy(
                                                password = oldValue1.password.copy(error = validator?.validatePassword(""))
                                            )
                                        } while (!uiState.compareAndSet(expect = oldValue1, update = newValue))
                                    }
                                }
                                // Without a password field error the general API message is shown
                                if (listOfErrors?.none { it?.culprit == "Credential.Password" } != false) {
                                    do {
                                        val oldValue1 = uiState.value
                                        val newValue = oldValue1.copy(
                                            screenEvent = UiState2.Error(code = R.string.password_error, message = error.error.message)
                                        )
                                    } while (!uiState.compareAndSet(expect = oldValue1, update = newValue))
                                }
                            }
                            else -> {
                                // Any error that is not a GenericApiError shows
                                // server_error_message together with that error's own message.
                                do {
                                    val oldValue1 = uiState.value
                                    val newValue = oldValue1.copy(screenEvent = UiState2.Error(code = R.string.server_error_message, message = error.message))
                                } while (!uiState.compareAndSet(expect = oldValue1, update = newValue))
                            }
                        }
                    }
                }
            }
        } else {
            // Only an empty password gets an error here. An empty confirmation gets no error and
            // simply stays invalid.
            if (uiState.value.password.value.isEmpty()) {
                do {
                    val oldValue = uiState.value
                    val newValue = oldValue.copy(
                        password = oldValue.password.copy(error = validator?.validatePassword(""))
                    )
                } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
            }
        }
    }

    fun onPasswordEntered(password: String) {
        // The field is replaced together with its new validation result, so an old error never
        // outlives the text it was computed for.
        uiState.value = uiState.value.copy(password = InputField(password, validator?.validatePassword(password)))
        // A changed password has to be compared with the confirmation again
        if (uiState.value.confirmPassword.value.isNotEmpty()) {
            // Re-running the confirmation handler checks the match against the new password and
            // also recomputes areInputsValid.
            onConfirmPasswordChanged(uiState.value.confirmPassword.value)
        } else {
            uiState.value = uiState.value.copy(areInputsValid = checkAreInputsValid())
        }
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        // The confirmation must match the entered password
        val shouldReplaceNewInfo = validator?.let { validator -> uiState.value.password.value != confirmPassword } == true

        val confirmPasswordErrorMsg = if (shouldReplaceNewInfo) validator?.stringProvider?.getString(R.string.confirm_password_error) else null
        val field = InputField(value = confirmPassword, error = confirmPasswordErrorMsg)
        do {
            val oldValue = uiState.value
            val newValue = oldValue.copy(
                confirmPassword = field
            )
        } while (!uiState.compareAndSet(expect = oldValue, update = newValue))

        // This runs after the new field is stored, so checkAreInputsValid reads the updated
        // confirmation rather than the old one.
        do {
            val oldValue = uiState.value
            val newValue = oldValue.copy(
                areInputsValid = checkAreInputsValid()
            )
        } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
    }

    /**
     * Replaces the shown error with UiState2.Loading so the state no longer holds the error once
     * the screen has displayed it.
     */
    fun onScreenEventsShown() {
        // Writing Loading also drops any Checked value, so later reads see no pending event until
        // a new one is set.
        do {
            val oldValue = uiState.value
            val newValue = oldValue.copy(
                screenEvent = UiState2.Loading
            )
        } while (!uiState.compareAndSet(expect = oldValue, update = newValue))
    }
}
