/*
 * Contract for getting content of type T for a host V. requestContent returns the content
 * directly, an Intent to launch, or null; handleResult turns the returned intent into T.
 */
package com.fenriro.sdk.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference

interface ContentFeatureProvider<T: Any, V> {

    fun init(hostComponent: WeakReference<V>) {}

    fun requestContent(context: Context, extras: Bundle): Result<T>?
    fun handleResult(hostComponent: WeakReference<V>, intent: Intent, block: (T) -> Unit)

    sealed class Result<T> {
        data class RequestUi<T>(val intent: Intent) : Result<T>()
        data class Content<T>(val content: T) : Result<T>()
    }
}
