/*
 * Hilt-injected ViewModel that exposes a coroutine dispatcher provider and a navigation router as
 * public properties. It declares no state or behavior of its own.
 */
package com.zalroria.coto.features.renratia.presentation.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import javax.inject.Inject
import app.navigation.NavigationRouter

@HiltViewModel
class CameraViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    val screenNavigator: NavigationRouter,
) : ViewModel() {}
