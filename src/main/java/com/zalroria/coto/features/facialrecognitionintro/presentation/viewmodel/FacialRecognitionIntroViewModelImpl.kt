/*
 * Fills the facial recognition intro screen's uiState with titles from
 * GetFacialIntroTitlesUseCase, and marks whether this is a re-validation using
 * FacialRecognitionEnabledChecker. On success it stores the data and a GoToCameraScreenReference;
 * on failure it stores a RetryReference. Both references are bound to this view model. load runs
 * once from init.
 */
package com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.facialrecognitionintro.presentation.models.FacialIntroUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import landeren.app.FacialIntroBaseViewModel
import landeren.app.GoToCameraScreenReference
import landeren.app.RetryReference
import app.cylalor.FacialRecognitionEnabledChecker
import app.cylalor.GetFacialIntroTitlesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result
import app.tracking.AnalyticsTracker
import javax.inject.Inject

@HiltViewModel
class FacialRecognitionIntroViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    private val pageRepository: FacialRecognitionEnabledChecker,
    private val titlesRepository: GetFacialIntroTitlesUseCase,
    val tracker: AnalyticsTracker,
) : FacialIntroBaseViewModel() {

    val uiState = MutableStateFlow(FacialIntroUiState.EMPTY)

    init {
        load()
    }

    /**
     * Loading and the re-validation flag are set synchronously, before the fetch starts. Each call
     * reads isEnabled again.
     */
    fun load(): Unit {
        uiState.update { it.copy(isLoading = true, isForRevalidation = pageRepository.isEnabled()) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val res = titlesRepository.invoke()) {
                is Result.Success -> {
                    // isError is cleared so that a success after an earlier failure removes the
                    // error state.
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            isError = false,
                            data = res.value,
                            goToCamera = GoToCameraScreenReference(this@FacialRecognitionIntroViewModelImpl),
                        )
                    }
                }

                is Result.Failure -> {
                    uiState.update {
                        // copy changes only the listed fields, so data from an earlier success is
                        // kept.
                        it.copy(isLoading = false, isError = true, onRetry = RetryReference(this@FacialRecognitionIntroViewModelImpl))
                    }
                }
            }
        }
    }
}
