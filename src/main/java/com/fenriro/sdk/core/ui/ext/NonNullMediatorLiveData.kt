package com.fenriro.sdk.core.ui.ext

import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData

class NonNullMediatorLiveData<T> : MediatorLiveData<T>() {

    /**
     * Wraps the lambda in an Observer so callers can pass a plain function.
     */
    fun observe(owner: LifecycleOwner, observer: (t: T) -> Unit) {
        observe(owner, Observer<T> { observer(it) })
    }
}
