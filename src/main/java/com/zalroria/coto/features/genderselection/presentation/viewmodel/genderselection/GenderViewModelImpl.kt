/*
 * Fetches the gender options when the ViewModel is created and publishes the outcome as a state
 * flow for the screen to observe. Each load first resets the state to Empty and then calls the use
 * case. A success becomes Content holding one GenderScreenUIModel, whose continue callback is a
 * GenderSelectedHandler given this ViewModel. A failure becomes Error carrying a RetryFunction
 * given this ViewModel. Back presses are launched separately and only navigate.
 */
package com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.gender.domain.GetGenderListUseCase
import app.genderselection.BaseViewModel
import app.genderselection.GenderSelectedHandler
import app.genderselection.RetryFunction
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.NavigationRouter
import app.core.result.Result2
import genderselection.GenderScreenState
import timber.log.Timber
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import app.tracking.AnalyticsTracker

@HiltViewModel
class GenderViewModelImpl @Inject constructor(
    val genderRepository: GetGenderListUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val tracker: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Starts as Empty; every write made in this class runs on the main dispatcher.
     */
    val uiState = MutableStateFlow<GenderScreenState>(GenderScreenState.Empty)

    init {
        // Called from init, so the fetch begins as soon as the ViewModel is constructed, before
        // any collector subscribes.
        loadGenderSelectionList()
    }


    fun loadGenderSelectionList() {
        Timber.i("loadGenderSelectionList")
        viewModelScope.launch(dispatcherProvider.main) {
            withContext(dispatcherProvider.main) {
                // Reset first so a repeated load, for example after Error, shows Empty instead of
                // the previous state while the fetch runs.
                uiState.value = GenderScreenState.Empty
                val result = genderRepository()
                when (result) {
                    is Result2.Success -> {
                        val genderSelectionList = result.value
                        Timber.i("onGenderSelectionListFetched: genderSelectionList-${genderSelectionList.size}")

                        val genderSelectionUIModel = GenderScreenUIModel(
                            genderList = genderSelectionList,
                            onContinueClick = GenderSelectedHandler(this@GenderViewModelImpl)
                        )

                        // The components list always has exactly one entry; a fetch returning 3
                        // genders yields Content with one model whose genderList has 3 items.
                        uiState.value =
                            GenderScreenState.Content(
                                components = listOf(genderSelectionUIModel))
                    }

                    is Result2.Failure -> {
                        Timber.w("Failure on getGenderListUseCase")
                        // Logged at warning level without the failure details, then the state is
                        // replaced with Error.
                        uiState.value = GenderScreenState.Error(RetryFunction(this@GenderViewModelImpl))
                    }
                }
            }
        }
    }

    fun onBackPressed() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Launched in viewModelScope, so it is cancelled if the ViewModel is cleared before
            // the navigation runs.
            navigator.navigate(Screen.Back().toDestination())
        }
    }
}
