/*
 * Loads the benefit slides through the use case as soon as the view model is created, and exposes
 * the result as one slide screen state. Each load first sets the state to loading, then replaces
 * it with content on success or with an error on failure. The error carries retry, which runs the
 * same load again. The content model carries two callbacks: one goes back, and one starts
 * registration, which records an analytics event and then navigates. All loads and navigations run
 * on the main dispatcher within the view model's scope.
 */
package com.zalroria.coto.feature.appbenefits.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.main.domain.models.Slide
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import com.zalroria.coto.presentation.navigation.models.Screen
import app.benefits.usecase.GetBenefitsUseCase
import dispatchers.CoroutineDispatcherProvider
import app.core.result.Result
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

@HiltViewModel
internal class BenefitViewModelImpl @Inject constructor(
    private val getBenefitUseCase: GetBenefitsUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker
) : BenefitViewModel() {

    /**
     * The flow starts as loading, so observers have a state to show before the first load
     * finishes.
     */
    override val state = MutableStateFlow<SlideScreen>(SlideScreen.Loading)

    init {
        load()
    }

    private fun goBackToPrevious() {
        Timber.i("Navigate to back")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    private fun goToGenderSelectionScreen() {
        Timber.i("Navigate to gender selection screen")
        // The event is recorded immediately, before the navigation coroutine runs.
        tracker.track("registration_start")
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.GenderSelection().toDestination())
        }
    }

    private fun load() {
        viewModelScope.launch(dispatcherProvider.main) {
            state.value = SlideScreen.Loading

            when (val response = getBenefitUseCase.invoke()) {
                is Result.Success -> onSuccess(response.value)
                is Result.Failure -> onFailure()
            }
        }
    }

    private fun onFailure() {
        // The error screen gets retry as a function reference, so acting on it runs load again and
        // first shows loading.
        state.value = SlideScreen.Error(::retry)
    }

    private fun onSuccess(result: List<Slide>) {

        val screen = BenefitScreenUIModel(
            id = "",
            benefitsList = result,
            goBack = ::goBackToPrevious,
            goToAuth = ::goToGenderSelectionScreen
        )
        // Content always holds exactly one screen model, which wraps the whole slide list.
        state.value = SlideScreen.Content(listOf(screen))
    }

    override fun retry() {
        load()
    }
}
