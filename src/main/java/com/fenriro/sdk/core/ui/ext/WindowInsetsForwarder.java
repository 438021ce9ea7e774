/*
 * Adapts a Kotlin callback to View.OnApplyWindowInsetsListener. Each insets dispatch goes to
 * CoreViewExKt.onApplyWindowInsets with the stored callback, the view given at construction and
 * the view that received the insets, and that call's result is returned.
 */
package com.fenriro.sdk.core.ui.ext;

import android.view.View;
import android.view.WindowInsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WindowInsetsForwarder implements View.OnApplyWindowInsetsListener {
    public final Function1<WindowInsets, Unit> insetsCallback;
    public final android.view.View view;

    public WindowInsetsForwarder(View view, Function1<WindowInsets, Unit> callback) {
        super();
        this.insetsCallback = callback;
        this.view = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return CoreViewExKt.onApplyWindowInsets(this.insetsCallback, this.view, view, windowInsets);
    }
}
