package com.fenriro.sdk.core.ui.ext

import androidx.lifecycle.Observer
import androidx.lifecycle.h0_2
import androidx.lifecycle.o0_2

class NonNullMediatorLiveData<T> : o0_2<T>() {

    /**
     * Wraps the lambda in an Observer so callers can pass a plain function.
     */
    fun observe(owner: h0_2, observer: (t: T) -> Unit) {
        observe(owner, Observer<T> { observer(it) })
    }
}
