package com.fenriro.sdk.core.gl;

/**
 * An EGL pbuffer surface, for GL work that draws into frame buffers only.
 */
public class OffscreenSurface extends EglSurfaceBase {
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createOffscreenSurface(width, height);
    }
}
