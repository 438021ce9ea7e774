/*
 * Runs one of two deferred actions, chosen by kind, when the runnable executes, so a single
 * Runnable type can be posted for either target.
 */
package com.fenriro.sdk.veui.ui.widget;

import android.app.AlertDialog;

import com.moengage.inapp.internal.tasks.ShowTestInApp;

public final class WidgetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WidgetRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        // Kind 0 needs a QuizView target; every other kind casts target to AlertDialog.Builder, so
        // a mismatched pair fails with ClassCastException at run time.
        switch (kind) {
            case 0:
                QuizView.dismissPopup((QuizView) obj);
                return;
            default:
                ShowTestInApp.c((AlertDialog.Builder) obj);
                return;
        }
    }
}
