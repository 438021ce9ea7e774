/*
 * View model for the screen shown after the reset email is sent. Its one action, a back click,
 * asks the navigation router to go back.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.navigation.NavigationRouter
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.toDestination

@HiltViewModel
class ForgotPasswordSuccessViewModel @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter
) : ViewModel() {

    fun onBackClicked(){
        // Runs on the main dispatcher in viewModelScope, so the navigation request is cancelled if
        // the view model is cleared before it runs.
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }
}
