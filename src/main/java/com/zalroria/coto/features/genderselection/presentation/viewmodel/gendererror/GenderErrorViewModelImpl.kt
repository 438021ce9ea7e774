/*
 * Hilt-injected ViewModel for the gender error screen, whose one action resets verification retry
 * data through the use case and then routes to the auth landing screen.
 */
package com.zalroria.coto.features.genderselection.presentation.viewmodel.gendererror

import navigation.toDestination
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import app.navigation.NavigationRouter
import app.cylalor.VerificationRetryUseCase

@HiltViewModel
class GenderErrorViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val savedStateHandle: SavedStateHandle,
    val useCase: VerificationRetryUseCase

): ViewModel() {

    /**
     * Runs the use case, then navigates to the auth landing screen.
     */
    suspend fun navigateToAuthLanding() {
        // Runs before navigating, so if clearData throws, the navigation call is never reached;
        // callers need a coroutine because both steps sit in a suspend function.
        useCase.clearData()
        navigator.navigate(Screen.AuthLanding().toDestination())
    }
}
