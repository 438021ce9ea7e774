/*
 * Runs one of two actions picked by kind. With kind 0 the target is treated as a
 * VideoDecoderWorker and its decode runs; with any other value the target is passed to
 * AbstractToolPanel.b.
 */
package com.fenriro.sdk.export.internal;

import com.fenriro.sdk.ve.processing.VideoDecoderWorker;

import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object t, int i) {
        this.kind = i;
        this.target = t;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // The target's type must match the kind, or the cast throws ClassCastException.
            case 0:
                ((VideoDecoderWorker) obj).decode();
                return;
            default:
                AbstractToolPanel.b((AbstractToolPanel) obj);
                return;
        }
    }
}
