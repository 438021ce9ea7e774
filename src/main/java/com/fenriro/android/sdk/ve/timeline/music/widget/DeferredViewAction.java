/*
 * A Runnable that carries a view and an integer kind; when run, kind 0 passes the view, cast to
 * SoundWaveView, to SoundWaveView.handlePostedAction, and any other kind passes it to
 * EGLSurfaceHandler.a.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget;

import android.view.View;

import ly.img.android.opengl.egl.EGLSurfaceHandler;

public final class DeferredViewAction implements Runnable {
    public final View view;
    public final int kind;

    public DeferredViewAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;
        switch (kind) {
            case 0:
                SoundWaveView.handlePostedAction((SoundWaveView) view);
                return;
            default:
                EGLSurfaceHandler.a(view);
                return;
        }
    }
}
