/*
 * Runs one of two deferred actions on a target chosen by kind, so one Runnable class can be posted
 * for either a TimelineVideoContainerView or a PostingView.
 */
package com.fenriro.sdk.veui.ui.widget.timeline;

import android.view.KeyEvent;

import views.PostingView;

public final class TimelineRunnable implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;

    public TimelineRunnable(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        KeyEvent.Callback callback = this.target;
        // Kind 0 expects a TimelineVideoContainerView and any other kind a PostingView; the target
        // is cast at run time, so a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                TimelineVideoContainerView.runInvalidateViews((TimelineVideoContainerView) callback);
                return;
            default:
                PostingView.runPosted((PostingView) callback);
                return;
        }
    }
}
