package com.fenriro.sdk.core.ui.ext;

import androidx.lifecycle.Observer;

import functions.FunctionBase;

public final class LiveDataObserver implements Observer {
    public final FunctionBase callback;

    public LiveDataObserver(FunctionBase callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object object) {
        // Each change goes through NonNullMediatorLiveData.invokeObserver instead of calling the
        // callback directly.
        NonNullMediatorLiveData.invokeObserver(object, this.callback);
    }
}
