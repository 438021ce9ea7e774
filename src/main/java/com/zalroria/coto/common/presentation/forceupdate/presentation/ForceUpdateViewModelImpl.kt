/*
 * Loads the app update configuration when the view model is created and publishes it through one
 * UI state flow for the force-update screen. The state starts at ForceUpdateUiState.DEFAULT. Each
 * fetch first marks it as loading. The injected use case's Result then either fills in the store
 * URL and latest version or attaches an error screen event. The loading flag is cleared in both
 * cases.
 */
package com.zalroria.coto.common.presentation.forceupdate.presentation

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result
import app.forceupdate.GetAppUpdateConfigUseCase
import app.general.extensions.ScreenEvent2
import app.viewmodel.BaseViewModel
import com.zalroria.coto.domain.errors.ErrorState
import dagger.hilt.android.lifecycle.HiltViewModel
import forceupdate.ForceUpdateUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

@HiltViewModel
class ForceUpdateViewModelImpl @Inject constructor(
    private  val dispatcherProvider: CoroutineDispatcherProvider2,
    private val appUpdateRepository: GetAppUpdateConfigUseCase,
) : BaseViewModel() {

    /**
     * All screen state lives in this flow. Every change goes through update with copy, so fields
     * that are not named keep their current values.
     */
    private val _uiState = MutableStateFlow(ForceUpdateUiState.DEFAULT)
    val uiState: MutableStateFlow<ForceUpdateUiState> = _uiState

    init {
        fetchPlayStoreUrl()
    }

    fun fetchPlayStoreUrl() {
        // Loading is set before the coroutine starts, so observers see it even if the result
        // arrives at once. Calling this method again runs the same cycle.
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = appUpdateRepository()) {
                is Result.Success -> {
                    val appUpdate = result.value
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            playStoreUrl = appUpdate.playStoreUrl,
                            latestAppVersion = appUpdate.latestAppVersion,
                        )
                    }
                }

                is Result.Failure -> {
                    val throwable = result.error
                    Timber.e(throwable)
                    // Only a GenericApiError carries a server message. Any other throwable, or a
                    // null message, leaves the event text empty next to the fixed string resource.
                    val message =
                        (throwable as? ErrorState.GenericApiError)?.error?.message
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            screenEvent = ScreenEvent2.ErrorStateMessage(
                                world.eve.coto.R.string.server_error_message,
                                message ?: ""
                            ),
                        )
                    }
                }
            }
        }
    }

}
