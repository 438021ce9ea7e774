/*
 * Backs the Aadhaar fallback screen. The typed number lives in aadhaarNumberState, stored in
 * SavedStateHandle under KEY_AADHAR_NUMBER. init records AADHAAR_VERIFICATION as the verification
 * type. Continue clears focus and runs SendOtpEffect only for a non-empty input with no error.
 * Messages are shown as a one-shot screenEvent that is reset after the UI reports it was shown.
 */
package com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.textfield.InputField
import app.general.extensions.ScreenEvent2
import app.cylalor.FacialRecognitionDataHolder
import app.cylalor.VerificationRetryUseCase
import ralrilio.fallback.presentation.ClearFocusEffect
import ralrilio.fallback.presentation.NavigateBackEffect
import ralrilio.fallback.presentation.FacialVerificationViewModelBase
import ralrilio.fallback.presentation.SendOtpEffect
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import savedstate.savedStateFlow
import javax.inject.Inject
import timber.log.Timber
import app.verification.ui.FacialVerificationFallbackUIState
import app.validation.AccountIdValidator

@HiltViewModel
class FacialVerificationFallbackViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val dataSource: FacialRecognitionDataHolder,
    val navigator: NavigationRouter,
    val inputValidator: AccountIdValidator,
    savedStateHandle: SavedStateHandle,
    verificationRetryUseCase: VerificationRetryUseCase

) : FacialVerificationViewModelBase() {

    val uiState = MutableStateFlow(FacialVerificationFallbackUIState())

    /**
     * Starts from an empty InputField and is kept under KEY_AADHAR_NUMBER, so the input survives
     * saved-state restoration.
     */
    val aadhaarNumberState =
        savedStateHandle.savedStateFlow(viewModelScope, KEY_AADHAR_NUMBER, InputField())

    init {
        // The enum constant's name is what gets stored as the verification type.
        val genderVarifibationType = GenderVerificationType.AADHAAR_VERIFICATION.name
        verificationRetryUseCase.verificationConfigs.setVerificationType(genderVarifibationType)
    }

    fun onContinueClicked() {
        Timber.i("continueNextStep")
        Timber.i("clearFocusAndHideKeyboard")
        // Focus is cleared on every click, whether or not the input is valid.
        viewModelScope.launch(dispatcherProvider.main) {
            ClearFocusEffect(this@FacialVerificationFallbackViewModelImpl)()
        }

        Timber.i("callSendOtp")
        val input = aadhaarNumberState.value
        // Valid when a number was entered and no validation error is set
        val isInputFieldsValid = input.text.isNotEmpty() && input.error == null
        Timber.i("checkAreInputsValid")

        // For invalid input no OTP is sent, and this method sets no error itself.
        if (isInputFieldsValid) {
            viewModelScope.launch(dispatcherProvider.main) {
                SendOtpEffect(this@FacialVerificationFallbackViewModelImpl)()
            }
        }
    }

    fun back() = NavigateBackEffect(this)()

    /**
     * Loading is also cleared, so a message shown after a request leaves no spinner.
     */
    fun showToast(messageRes: Int) {
        Timber.i("notifyToShowToast")
        uiState.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(messageRes)
            )
        }
    }

    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        viewModelScope.launch(dispatcherProvider.main) {
            // Waits 250 ms before resetting to NoEvent, so the shown event is not replaced
            // immediately.
            delay(250)
            uiState.update {
                it.copy(
                    screenEvent = ScreenEvent2.NoEvent
                )
            }
        }
    }
}

/**
 * Top-level key shared by the saved-state flow above.
 */
const val KEY_AADHAR_NUMBER = "KEY_AADHAR_NUMBER"
