/*
 * MediatorLiveData subclass that lets callers observe with a plain Kotlin lambda, wrapped in a
 * LiveDataObserver; invokeObserver just applies a lambda to a value.
 */
package com.fenriro.sdk.core.ui.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData

class NonNullMediatorLiveData<T> : MediatorLiveData<T>() {

    fun observe(owner: LifecycleOwner, observer: (t: T) -> Unit) {
        observe(owner, LiveDataObserver(observer))
    }

    companion object {
        @JvmStatic
        fun <T> invokeObserver(value: T, observer: (t: T) -> Unit) {
            observer(value)
        }
    }
}
