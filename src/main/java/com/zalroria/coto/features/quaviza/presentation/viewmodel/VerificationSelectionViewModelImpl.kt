/*
 * Forwards navigation requests from the verification selection screen to the navigation router.
 * Each Screen is converted to a router destination with toDestination, and the call is launched in
 * viewModelScope on the main dispatcher.
 */
package com.zalroria.coto.features.quaviza.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import app.quaviza.VerificationSelectionBaseViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import navigation.toDestination
import javax.inject.Inject

/**
 * Hilt creates this view model and injects the dispatcher provider and the router.
 */
@HiltViewModel
class VerificationSelectionViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    val screenNavigator: NavigationRouter,
) : VerificationSelectionBaseViewModel() {

    /**
     * Runs in viewModelScope on the main dispatcher, so navigation requested after the ViewModel
     * is cleared never happens.
     */
    fun navigateTo(screen: Screen) {
        viewModelScope.launch(dispatcherProvider.main) {
            // Each call launches its own coroutine, so one navigateTo call does not wait for an
            // earlier one to finish.
            screenNavigator.navigate(
                screen.toDestination(),
            )
        }
    }
}
