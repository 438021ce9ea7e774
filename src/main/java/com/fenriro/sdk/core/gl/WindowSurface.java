/*
 * Binds an EGL window surface to an Android Surface or SurfaceTexture through EglSurfaceBase. On
 * release it destroys the EGL surface, and destroys the Surface as well only when releaseSurface
 * was true at construction.
 */
package com.fenriro.sdk.core.gl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * An EGL surface drawn into a window, a SurfaceTexture or an encoder's input Surface.
 */
public class WindowSurface extends EglSurfaceBase {
    private Surface mSurface;
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
        // mSurface stays null on this path, so release frees only the EGL surface.
        mReleaseSurface = false;
    }

    @Override
    public void release() {
        releaseEglSurface();
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }
}
