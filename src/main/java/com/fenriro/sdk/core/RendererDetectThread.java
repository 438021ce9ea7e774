/*
 * Reads the GL renderer string on a short-lived worker thread. `preRunInit` creates an EGL context
 * with a 128×128 offscreen surface, makes it current and stores the renderer string.
 * `startAndGetRenderer` starts the thread, waits for it to be ready, then posts a message that
 * makes the handler shut the thread down, after which `postRunClear` releases the surface and
 * context.
 */
package com.fenriro.sdk.core;

import android.opengl.GLES20;
import android.os.Message;

import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.EglSurfaceBase;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.core.threads.BaseWorkThread;
import com.fenriro.sdk.core.threads.WeakHandler;

public class RendererDetectThread extends BaseWorkThread<RendererDetectThread.GLHandler> {
    private EglCore mEglCore;
    private String mRenderer = "";
    private EglSurfaceBase mSurface;

    /**
     * Holds the thread weakly; any message, whatever its code, shuts the thread down.
     */
    public static class GLHandler extends WeakHandler<RendererDetectThread> {
        public GLHandler(RendererDetectThread rendererDetectThread) {
            super(rendererDetectThread);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            RendererDetectThread thread = getThread();
            // Null once the thread has been collected, in which case the message is ignored.
            if (thread != null) {
                thread.shutdown();
            }
        }
    }

    public RendererDetectThread() {
        super("GLDetectThread");
    }

    @Override // com.fenriro.sdk.core.threads.BaseWorkThread
    public GLHandler constructHandler() {
        return new GLHandler(this);
    }

    @Override // com.fenriro.sdk.core.threads.BaseWorkThread
    public void postRunClear() {
        // Context is detached first, then the surface is released while its EglCore still exists,
        // then the core itself; fields are nulled so a second clear is a no-op.
        EglCore eglCore = this.mEglCore;
        ReleasableObject releasableObject = this.mSurface;
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
        }
        if (releasableObject != null) {
            releasableObject.release();
        }
        if (eglCore != null) {
            eglCore.release();
        }
        this.mEglCore = null;
        this.mSurface = null;
    }

    @Override // com.fenriro.sdk.core.threads.BaseWorkThread
    public void preRunInit() {
        this.mEglCore = new EglCore(null, 2);
        this.mSurface = new OffscreenSurface(this.mEglCore, 128, 128);
        // A context must be current on this thread before glGetString returns anything, so the
        // surface is made current first.
        this.mSurface.makeCurrent();
        this.mRenderer = GLES20.glGetString(7937);
        // GL errors are only logged here, so a failed query leaves whatever glGetString returned.
        BnBGLUtils.checkGlErrorNoException("Create GL Context Thread = " + getName());
    }

    public String startAndGetRenderer() {
        // The thread is started only if it is not ready yet; mRenderer is read after
        // waitUntilReady.
        if (!this.mReady) {
            super.start();
            waitUntilReady();
        }
        // Posting message 0 shuts the thread down, so the EGL resources are released after this
        // call and the returned string is the only result kept.
        this.mHandler.sendEmptyMessage(0);
        return this.mRenderer;
    }
}
