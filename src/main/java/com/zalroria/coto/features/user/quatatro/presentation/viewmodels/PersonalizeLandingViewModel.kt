/*
 * Handles the two actions of the personalisation landing screen: going back, and moving on to
 * interest selection after logging the choice to analytics. Navigation runs in coroutines on the
 * main dispatcher inside viewModelScope, so it stops if the view model is cleared first.
 */
package com.zalroria.coto.features.user.quatatro.presentation.viewmodels

import app.actions.BooleanFlag
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import javax.inject.Inject
import navigation.toDestination

@HiltViewModel
class PersonalizeLandingViewModel @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val tracker: AnalyticsTracker
) : ViewModel() {

    /**
     * Sends the flag's value under do_personalize; this class only ever passes TRUE.
     */
    private fun triggerEvent(response: BooleanFlag) {
        tracker.track(
            eventName = "register_for_personalisation",
            properties = mapOf("do_personalize" to response.value)
        )
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onContinueToPersonalizeClick() {
        // tracking when clicking on continue to personalize
        triggerEvent(BooleanFlag.TRUE)

        // The event is tracked before navigation is launched, so it is recorded even if the
        // navigation coroutine is cancelled.
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.PersonalizeInterest().toDestination())
        }
    }
}
