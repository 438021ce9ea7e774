/*
 * Every effect and recording helper here runs its work through this wrapper on viewModelScope, so
 * the work is cancelled when the view model is cleared.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches [block] in the scope of the view model.
 */
internal inline fun CameraViewModel.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    viewModelScope.launch(context) {
        block.invoke(this)
    }
}
