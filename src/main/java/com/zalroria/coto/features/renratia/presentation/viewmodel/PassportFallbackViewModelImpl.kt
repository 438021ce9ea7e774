/*
 * Runs the passport fallback step of gender verification. Creation records PASSPORT_VERIFICATION
 * as the verification type. The button handlers launch the shared back, camera and next actions on
 * the main dispatcher. A picked or captured image path is either stored in state or, when the file
 * is too large, turned into a flag that shows the size toast.
 */
package com.zalroria.coto.features.renratia.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import app.renratia.actions.BaseViewModelAction
import app.renratia.actions.handleBackPress
import app.renratia.actions.handleCamera
import app.renratia.actions.handleNext
import kotlinx.coroutines.launch
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.navigation.NavigationRouter
import app.passport.model.PassportFallbackState
import timber.log.Timber
import app.cylalor.VerificationRetryUseCase

@HiltViewModel
class PassportFallbackViewModelImpl @Inject constructor(
    val screenNavigator: NavigationRouter,
    verificationRetryUseCase: VerificationRetryUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : BaseViewModelAction() {

    private val _uiState = MutableStateFlow(PassportFallbackState.DEFAULT)
    /**
     * Returns the same flow as _uiState, so readers see every update.
     */
    val uiState: MutableStateFlow<PassportFallbackState> get() = _uiState

    // The screen's actions: each navigation step of app.renratia.actions, on the main dispatcher.
    fun onBackButtonClick() {
        viewModelScope.launch(dispatcherProvider.main) { handleBackPress() }
    }

    fun onOpenCameraSelected() {
        viewModelScope.launch(dispatcherProvider.main) { handleCamera() }
    }

    /** A picture taken with the camera goes through the same size check as a picked one. */
    fun onImageCaptured(imagePath: String) = onImagePicked(imagePath)

    /**
     * Takes the path from the caller, not from uiState.
     */
    fun onNextClicked(imagePath: String) {
        viewModelScope.launch(dispatcherProvider.main) { handleNext(imagePath) }
    }

    init {
        // Stored by name; FacialVerificationFailedViewModelImpl reads it to choose the passport
        // error title.
        verificationRetryUseCase.verificationConfigs.setVerificationType(
            GenderVerificationType.PASSPORT_VERIFICATION.name
        )
    }

    fun onImagePicked(imagePath: String) {
        val file = File(imagePath)
        val fileSizeInBytes = file.length()

        Timber.i("Selected Passport Image Size: $fileSizeInBytes bytes imageUri: $imagePath")

        // Integer division truncates to whole KiB before the comparison with 5120. Example:
        // 5,242,879 bytes is 5119 KiB and passes, while 5,242,880 bytes is 5120 KiB and sets the
        // toast flag instead.
        val isValid = fileSizeInBytes / 1024 < 5 * 1024 // 5MB limit
        if (isValid) {
            _uiState.update {
                it.copy(
                    imageUrlPath = imagePath
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    showSizeLimitToast = true
                )
            }
        }
    }

}
