/*
 * Runs the forgot-password screen. The init block pre-fills the email from the saved-state key
 * "e_mail", and onEmailEntered re-validates each edit and recomputes areInputsValid. Continue, or
 * the keyboard action, sets the loading flag and sends the reset request on the repository's IO
 * dispatcher. Success navigates to the confirmation screen, and failure posts an Error screen
 * event. The UI must call onScreenEventsShown after showing an event so that it goes back to
 * Loading.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.AuthNetworkRepositoryImpl
import app.auth2.SessionProvider2
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.textfield.InputField
import app.login.InputValidator
import app.login.UiState2
import app.navigation.NavigationRouter
import com.zalroria.coto.auth.forgotpassword.presentation.models.ForgotPasswordUiState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import world.eve.coto.R
import app.navigation.ScreenDestination
import navigation.toDestination

@HiltViewModel
class ForgotPasswordViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    private val forgotPasswordUseCase: SessionProvider2,
    private val inputValidator: InputValidator,
    private val savedStateHandle: SavedStateHandle

) : ForgotPasswordViewModel(){

    /**
     * Overrides the base StateFlow with a mutable one, and every change replaces the whole state
     * through update and copy.
     */
    override val state = MutableStateFlow(ForgotPasswordUiState())

    init {
        // Runs at construction, so the first state collectors see already holds any pre-filled
        // email.
        updateEmailId()
    }

    /**
     * True only when the field is non-empty and the validator reported no error. For example, ""
     * gives false even though its error is null.
     */
    private fun checkAreInputsValid(): Boolean {
        val value = state.value
        return value.emailId.value.isNotEmpty()
                && value.emailId.error == null
    }

    private fun launchSuccessEmailSentScreen(){
        state.update { it.copy(isLoading = false) }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(ScreenDestination(Screen.EmailLogin(), Screen.ForgotPasswordSuccess(), emptyMap(), emptyMap(), false))
        }
    }

    private fun onFailure(throwable: Throwable) {
        state.update { it.copy(isLoading = false) }
        // Only a GenericApiError passes its own message on, and any other throwable gives "". The
        // server_error_message code is set in both cases.
        val message =
            if (throwable is ErrorState.GenericApiError) {
                throwable.error.message
            } else {
                ""
            }
        state.update { it.copy(screenEvent = UiState2.Error(code = R.string.server_error_message, message = message)) }
    }

    private fun updateEmailId() {
        // A missing or null entry becomes "". Here areInputsValid only checks that the value is
        // non-empty, because the validator is not run on the pre-filled value.
        val emailId = savedStateHandle.get<String?>("e_mail") ?: ""
        state.update {
            it.copy(
                emailId = InputField(
                    value = emailId
                ),
                areInputsValid = emailId.isNotEmpty(),
                enablePreFill = true
            )
        }
    }

    fun onBackButtonClick() {
        state.update { it.copy(screenEvent = UiState2.Checked(false)) }
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onContinueButtonClick() {
        // These are two separate updates, so a collector can see isLoading set while the old
        // screen event is still in place.
        state.update { it.copy(isLoading = true) }
        state.update { it.copy(screenEvent = UiState2.Checked(false)) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The email is read when the coroutine starts, so it is the value current at that
            // moment.
            val email = state.value.emailId.value
            // configSource must be an AuthNetworkRepositoryImpl, or the cast throws
            // ClassCastException inside the coroutine.
            val repository = forgotPasswordUseCase.configSource as AuthNetworkRepositoryImpl
            // The request runs on the repository's io dispatcher, and the result is handled back
            // on main.
            when (val result = withContext(repository.dispatcherProvider.io){
                repository.forgotPassword(email)
            }) {
                is Result2.Success -> launchSuccessEmailSentScreen()
                is Result2.Failure -> onFailure(result.error)
            }
        }
    }

    fun onEmailEntered(email: String) {
        // Pre-fill is turned off on the first edit after a pre-fill and stays off.
        if (state.value.enablePreFill) {
            state.update {
                it.copy(
                    enablePreFill = false
                )
            }
        }
        // A null result means the email is valid, and any other value is stored as the field's
        // error.
        val emailValidationState = inputValidator.validateEmail(email)
        state.update {
            it.copy(
                emailId = InputField(
                    value = email,
                    error = emailValidationState
                )
            )
        }

        // This must come after the emailId update, because checkAreInputsValid reads the state
        // that update wrote.
        state.update { it.copy(areInputsValid = checkAreInputsValid()) }
    }

    fun onEmailFieldImeClick() {
        // It does not check areInputsValid first, so the request is sent whatever is in the field.
        onContinueButtonClick()
    }

    /**
     * Puts screenEvent back to its default Loading after the UI has shown [shown], unless a newer
     * event (such as a request's error) has replaced it meanwhile.
     */
    fun onScreenEventsShown(shown: UiState2) {
        // update retries if the state changed at the same time, so the check and the reset act on
        // the same snapshot.
        state.update {
            if (it.screenEvent == shown) it.copy(screenEvent = UiState2.Loading) else it
        }
    }
}
