/*
 * Holds the state of a password-change form in one MutableStateFlow and updates it as the user
 * types, submits or navigates. Each text change validates its field, stores the value with its
 * error, and then recomputes areInputsValid from the whole state. Saving shows a loading flag,
 * runs the change-password request on the repository's io dispatcher, and then either emits screen
 * events and runs the success coroutine, or puts an error on the current-password field. The UI
 * should call onScreenEventsShown after showing an event so that screenEvent returns to idle.
 * Navigation and focus actions are delegated to coroutine objects, each invoked with this view
 * model.
 */
package com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel

import app.auth.AuthNetworkRepositoryImpl
import app.auth2.LocalConfigProvider
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2.Failure
import app.core.result.Result2.Success
import app.textfield.InputField
import app.navigation.NavigationRouter
import app.validation2.PasswordValidator
import app.validation2.ValidationResult.ValidationError
import app.validation2.ValidationResult.ValidationIdle
import app.validation2.ValidationResult.ValidationRetry
import app.validation2.ValidationResult.ValidationSuccess
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import privacy.password.state.PrivacyAndSettingPasswordUiState
import resetpassword.viewmodel.coroutines.BasePasswordViewModel
import resetpassword.viewmodel.coroutines.ClearFocusAndHideKeyboardCoroutine
import resetpassword.viewmodel.coroutines.OnSavePasswordSuccessCoroutine
import resetpassword.viewmodel.coroutines.OnBackClickedCoroutine
import resetpassword.viewmodel.coroutines.OnCurrentPasswordImeClickedCoroutine
import resetpassword.viewmodel.coroutines.OnForgotPasswordClickedCoroutine
import timber.log.Timber
import world.eve.coto.R
import javax.inject.Inject
import androidx.lifecycle.viewModelScope

@HiltViewModel
class PrivacyAndSettingPasswordViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    val passwordRepository: LocalConfigProvider,
    val navigator: NavigationRouter,
    val passwordValidator: PasswordValidator,
) : BasePasswordViewModel() {

    /**
     * Every handler reads uiState.value and writes through update, so a field written earlier in a
     * handler is seen by checkAreInputsValid later in that same handler.
     */
    val uiState = MutableStateFlow(
        PrivacyAndSettingPasswordUiState(),
    )

    /**
     * Returns true only when all three fields are non-empty and have no error, and the current and
     * new passwords differ. For example, current "abc1", new "abc1" and confirm "abc1" with no
     * errors gives false because passwordEquals is true.
     */
    fun checkAreInputsValid(): Boolean {
        val passwordEquals =
            uiState.value.currentPassword.value == uiState.value.newPassword.value
        val currentPasswordOk = uiState.value.currentPassword.value.isNotEmpty() &&
                uiState.value.currentPassword.error == null
        val newPasswordOk = uiState.value.newPassword.value.isNotEmpty() &&
                uiState.value.newPassword.error == null
        val confirmPasswordOk = uiState.value.confirmPassword.value.isNotEmpty() &&
                uiState.value.confirmPassword.error == null
        return !passwordEquals && currentPasswordOk && newPasswordOk && confirmPasswordOk
    }

    fun onNewPasswordChanged(newPassword: String) {
        val currentPassword = uiState.value.currentPassword.value
        // The first matching branch wins. A space always gives the whitespace error, and the
        // same-as-current check runs only once the pattern matches.
        val errorString = when {
            newPassword.contains(" ") -> {
                Timber.i("WhiteSpace detected in string.")
                passwordValidator.rules.getString(R.string.whitespace_error)
            }

            newPassword.isBlank() || !PasswordValidator.passwordPattern.matcher(newPassword)
                .matches() -> {
                passwordValidator.rules.getString(R.string.password_error)
            }

            newPassword == currentPassword -> {
                passwordValidator.rules.getString(R.string.current_and_new_password_should_not_be_same)
            }

            else -> null
        }
        val newInputField = InputField(value = newPassword, error = errorString)
        uiState.update { it.copy(newPassword = newInputField) }
        // This runs after the field update so that the validity check sees the new value and its
        // error.
        uiState.update {
            it.copy(areInputsValid = checkAreInputsValid())
        }

        // The confirmation is checked again against the new password, so a confirmation that
        // matched before now shows an error. This step is skipped while the confirmation is empty.
        if (uiState.value.confirmPassword.value.isNotEmpty()) {
            onConfirmPasswordChanged(uiState.value.confirmPassword.value)
        }
    }

    fun onNewPasswordImeClicked() {
        // With an empty confirmation, a retry event is emitted instead of saving. Otherwise the
        // save happens only if every input is valid; if not, nothing happens.
        if (uiState.value.confirmPassword.value.isEmpty()) {
            this.viewModelScope.launch(dispatcherProvider.main) {
                uiState.update {
                    it.copy(
                        screenEvent = ValidationRetry(),
                    )
                }
            }
        } else if (checkAreInputsValid()) {
            savePassword()
        }
    }

    fun savePassword() {
        // Hiding the keyboard runs in its own coroutine, separate from the save request.
        this.viewModelScope.launch(dispatcherProvider.main) {
            ClearFocusAndHideKeyboardCoroutine(this@PrivacyAndSettingPasswordViewModelImpl)()
        }
        this.viewModelScope.launch(dispatcherProvider.main) {

            uiState.update { it.copy(isLoading = true) }

            val currentPassword = uiState.value.currentPassword.value
            val newPassword = uiState.value.confirmPassword.value
            val authRepository = passwordRepository.configSource as AuthNetworkRepositoryImpl
            // The network call is moved to the io dispatcher, and the result is handled back on
            // the main dispatcher.
            val changePasswordResult = withContext(authRepository.dispatcherProvider.io) {
                authRepository.changePasswordRequest(currentPassword, newPassword)
            }
            when (changePasswordResult) {
                is Success -> {
                    uiState.update { it.copy(isLoading = false) }
                    uiState.update { it.copy(screenEvent = ValidationSuccess) }
                    uiState.update { it.copy(screenEvent = ValidationError(R.string.password_saved_successfully)) }
                    this@PrivacyAndSettingPasswordViewModelImpl.viewModelScope
                        .launch(dispatcherProvider.main) {
                            OnSavePasswordSuccessCoroutine(this@PrivacyAndSettingPasswordViewModelImpl)()
                        }

                }

                is Failure -> {
                    // Every failure result is shown as a mismatch error on the current-password
                    // field, and loading is cleared first.
                    uiState.update { it.copy(isLoading = false) }
                    uiState.update {
                        it.copy(
                            currentPassword =
                                it.currentPassword.copy(
                                    error = passwordValidator.rules.getString(
                                        R.string.old_password_does_not_match,
                                    ),
                                ),
                        )
                    }
                }
            }
        }
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        // The confirmation is valid only when it exactly equals the stored new password. Two empty
        // strings match here, but checkAreInputsValid still returns false because of its non-empty
        // checks.
        val errorString =
            if (uiState.value.newPassword.value == confirmPassword) {
                null
            } else {
                passwordValidator.rules.getString(R.string.confirm_password_error)
            }
        val newInputField = InputField(value = confirmPassword, error = errorString)
        uiState.update { it.copy(confirmPassword = newInputField) }
        uiState.update {
            it.copy(areInputsValid = checkAreInputsValid())
        }
    }

    fun navigateToForgotPassword() = OnForgotPasswordClickedCoroutine(this)()

    fun navigateBack() = OnBackClickedCoroutine(this)()

    fun moveFocusToNewPassword() = OnCurrentPasswordImeClickedCoroutine(this)()

    /**
     * Clears the event that has been consumed, so the state no longer carries it once the UI has
     * reacted.
     */
    fun onScreenEventsShown() {
        uiState.update { it.copy(screenEvent = ValidationIdle) }
    }
}
