package com.zalroria.coto.features.obrerio.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import createpost.BaseViewModel
import com.zalroria.coto.apis.main.domain.models.VeldeVioConfig
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import obrerio.ObreRioUiState
import app.cylalor.GetVeldeVioConfigUseCase
import app.cylalor.VerificationRetryUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result
import timber.log.Timber

@HiltViewModel
class ObreRioViewModelImpl @Inject constructor(
    val configRepository: GetVeldeVioConfigUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    verificationRetryUseCase: VerificationRetryUseCase
) : BaseViewModel() {
    val _uiState: MutableStateFlow<ObreRioUiState> =
        MutableStateFlow(ObreRioUiState.DEFAULT)

    /**
     * _uiState is declared above this block, so it already exists when loadVeldeVioConfig
     * updates it. The retry use case is configured only after the request has been launched.
     */
    init {
        loadVeldeVioConfig()
        verificationRetryUseCase.verificationConfigs.setVerificationType(
            GenderVerificationType.FACIAL_VERIFICATION.name
        )
    }

    fun loadVeldeVioConfig() {
        Timber.i("getVeldeVioConfig")
        // isLoading is set at once, before the coroutine starts. Both the success and the failure
        // path clear it.
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        viewModelScope.launch(dispatcherProvider.main) {
            val ineVerificationConfigResult = configRepository()
            when (ineVerificationConfigResult) {
                is Result.Success -> onGetConfigSuccess(ineVerificationConfigResult.value)
                is Result.Failure -> onGetConfigFailure(ineVerificationConfigResult.error)
            }
        }
    }

    private fun onGetConfigSuccess(
        veldeVioConfig: VeldeVioConfig
    ) {
        Timber.i("onGetConfigSuccess")
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = false,
                maxDurationInMs = veldeVioConfig.maxDurationInMs
            )
        }
    }

    /**
     * Only the flags change; errorState itself is neither shown nor logged.
     */
    private fun onGetConfigFailure(errorState: Throwable) {
        Timber.i("onGetConfigFailure")
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true
            )
        }
    }
}
