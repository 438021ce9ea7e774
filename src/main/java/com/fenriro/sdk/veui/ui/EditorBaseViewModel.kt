/*
 * Gives editor view models two helpers that run suspend blocks in viewModelScope, so the work is
 * cancelled when the view model is cleared.
 */
package com.fenriro.sdk.veui.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class EditorBaseViewModel : ViewModel() {
    fun launchCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        body: suspend CoroutineScope.() -> Unit
    ): Job =
        viewModelScope.launch(context) {
            body.invoke(this)
        }

    /**
     * Unlike launchCoroutine, the dispatcher is fixed to CoroutineDispatcherProvider.IO and the
     * block's result is returned through the Deferred.
     */
    fun <T> async(body: suspend CoroutineScope.() -> T): Deferred<T> =
        viewModelScope.async(CoroutineDispatcherProvider.IO) {
            body.invoke(this)
        }
}
