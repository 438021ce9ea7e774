/*
 * Loads the facial capture settings for the screen and marks the current verification as facial.
 * Creation starts loadFacialRecognitionConfig. It sets the loading flag, runs the config use case
 * on the main dispatcher and passes the result to a success or a failure handler. Each handler
 * clears the loading flag. Success copies the maximum capture duration into the state, and failure
 * sets the error flag instead.
 */
package com.zalroria.coto.features.obrerio.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import createpost.BaseViewModel
import com.zalroria.coto.apis.main.domain.models.FacialRecognitionConfig
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import obrerio.FacialCaptureUiState
import app.cylalor.GetFacialRecognitionConfigUseCase
import app.cylalor.VerificationRetryUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result
import timber.log.Timber

@HiltViewModel
class FacialCaptureViewModelImpl @Inject constructor(
    val configRepository: GetFacialRecognitionConfigUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    verificationRetryUseCase: VerificationRetryUseCase
) : BaseViewModel() {
    /**
     * Starts from DEFAULT; only the two result handlers clear isLoading after
     * loadFacialRecognitionConfig has set it.
     */
    val _uiState: MutableStateFlow<FacialCaptureUiState> =
        MutableStateFlow(FacialCaptureUiState.DEFAULT)

    init {
        loadFacialRecognitionConfig()
        // Stored by enum name. FacialVerificationFailedViewModelImpl reads it back with
        // getVerificationType and compares it with these names to choose its title.
        verificationRetryUseCase.verificationConfigs.setVerificationType(
            GenderVerificationType.FACIAL_VERIFICATION.name
        )
    }

    fun loadFacialRecognitionConfig() {
        Timber.i("getFacialRecognitionConfig")
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        // Returns at once; the state changes only when the use case returns.
        viewModelScope.launch(dispatcherProvider.main) {
            val facialRecognitionConfigResult = configRepository()
            when (facialRecognitionConfigResult) {
                is Result.Success -> onGetConfigSuccess(facialRecognitionConfigResult.value)
                is Result.Failure -> onGetConfigFailure(facialRecognitionConfigResult.error)
            }
        }
    }

    private fun onGetConfigSuccess(
        facialRecognitionConfig: FacialRecognitionConfig
    ) {
        Timber.i("onGetConfigSuccess")
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = false,
                maxDurationInMs = facialRecognitionConfig.maxDurationInMs
            )
        }
    }

    private fun onGetConfigFailure(errorState: Throwable) {
        Timber.i("onGetConfigFailure")
        // maxDurationInMs keeps its earlier value, which is DEFAULT's unless an earlier load
        // succeeded.
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true
            )
        }
    }
}
