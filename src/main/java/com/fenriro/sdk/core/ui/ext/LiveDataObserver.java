/*
 * Adapts a Kotlin one-argument function to a LiveData Observer by passing each changed value and
 * the function to NonNullMediatorLiveData.invokeObserver.
 */
package com.fenriro.sdk.core.ui.ext;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class LiveDataObserver implements Observer {
    public final Function1 callback;

    public LiveDataObserver(Function1 callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object object) {
        NonNullMediatorLiveData.invokeObserver(object, this.callback);
    }
}
