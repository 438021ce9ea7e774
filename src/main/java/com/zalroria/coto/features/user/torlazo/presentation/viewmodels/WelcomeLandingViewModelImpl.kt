/*
 * Drives the welcome landing screen. On creation it logs an end_registration event and loads the
 * welcome image URL into state. It then moves to the home landing screen three seconds after the
 * load finishes, or earlier if the user taps continue. Both routes end in onContinueClick, which
 * hands the screen to the user navigation controller within viewModelScope.
 */
package com.zalroria.coto.features.user.torlazo.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import app.navigation.UserNavigationController
import app.tracking.AnalyticsTracker
import com.zalroria.coto.features.user.torlazo.presentation.models.WelcomeLandingUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.config.usecases.GetWelcomeScreenConfigUseCase

@HiltViewModel
class WelcomeLandingViewModelImpl @Inject constructor(
    private val getWelcomeScreenConfigUseCase: GetWelcomeScreenConfigUseCase,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val userNavigationController: UserNavigationController,
    private val tracker: AnalyticsTracker,
) : WelcomeLandingViewModel() {

    private companion object {
        /**
         * Delay in milliseconds before the automatic move to the home landing screen.
         */
        const val CHANGE_SCREEN_AFTER = 3000L
    }

    override val state: MutableStateFlow<WelcomeLandingUiState> =
        MutableStateFlow(WelcomeLandingUiState.EMPTY)

    init {
        triggerEndRegistrationEvent()
        loadWelcomeScreen()
    }

    private fun goToNextScreenAfter() {
        viewModelScope.launch {
            // The timer starts only after the config call returns, so a load taking 1 s moves on
            // about 4 s after creation. Clearing viewModelScope cancels it.
            delay(CHANGE_SCREEN_AFTER)
            onContinueClick()
        }
    }

    private fun loadWelcomeScreen() {
        viewModelScope.launch(dispatcherProvider.main) {
            val response = getWelcomeScreenConfigUseCase()
            // A failure falls back to an empty URL.
            val imageUrl = when (response) {
                is Result.Success -> response.value.imageUrl
                is Result.Failure -> ""
            }
            state.update {
                it.copy(imageUrl = imageUrl)
            }
            // This call comes after the state update, so the image URL is set before the countdown
            // begins.
            goToNextScreenAfter()
        }
    }

    private fun triggerEndRegistrationEvent() {
        tracker.track(eventName = "end_registration")
    }

    fun onContinueClick() {
        userNavigationController.init(
            scope = viewModelScope,
            screen = Screen.HomeLanding()
        )
    }
}
