/*
 * Runs camera work on its own worker thread. The constructor builds a Camera2 instance from the
 * given listeners, context, effect player and settings. CameraHandler, made by constructHandler,
 * routes queued messages to the handle methods here, and each one makes a direct call on that
 * camera object. preRunInit creates an EGL context that shares the one passed in and makes a small
 * offscreen surface current before the camera's GL init runs. postRunClear releases the camera
 * first and then that EGL context.
 */
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.util.Size;

import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.OffscreenSurface;
import com.fenriro.sdk.core.threads.BaseWorkThread;

class CameraThread
    extends BaseWorkThread<CameraHandler>
    implements ICameraThread {

    /**
     * Declared as ICamera2 but always built as Camera2 in the constructor; every handle method
     * forwards to it.
     */
    private final ICamera2 mCameraAPI;

    private EglCore mEglCore;

    /**
     * EGL core supplied at construction; the context created in preRunInit shares its EGL context,
     * so GL objects can be used across both.
     */
    private final EglCore mShared;

    public CameraThread(EglCore shared, CameraListenerSender cameraListenerSender,
                        RenderMsgSender renderMsgSender,
                        Context applicationContext,
                        EditorEffectPlayer effectPlayer,
                        Size preferredSize, HardwareClass hardwareClass,
                        FrameSenderListener frameSenderListener, CameraFpsMode fpsMode) {
        super("CameraThread");
        this.mShared = shared;
        mCameraAPI = new Camera2(cameraListenerSender, renderMsgSender, applicationContext,
                                 effectPlayer, preferredSize,
                                 hardwareClass, frameSenderListener, fpsMode);
    }


    @Override
    public CameraHandler constructHandler() {
        return new CameraHandler(this);
    }

    @Override
    public void preRunInit() {
        this.mEglCore = new EglCore(mShared.getEGLContext(), 2);
        // A 128x128 offscreen surface gives the new context something to be current on, and it
        // must be current before onGlInit runs.
        final OffscreenSurface placeHolder = new OffscreenSurface(mEglCore, 128, 128);
        placeHolder.makeCurrent();
        mCameraAPI.onGlInit();
        // Reports any GL error raised while creating the context and initialising the camera.
        BnBGLUtils.checkGlError("Context Create and Camera Init");
    }

    @Override
    public void postRunClear() {
        mCameraAPI.release();
        // mEglCore stays null if preRunInit never ran.
        if (mEglCore != null) {
            this.mEglCore.release();
        }
    }

    @Override
    public void handleInitCameraMatrix(int targetWidth, int targetHeight) {
    }

    @Override
    public void shutdown(CameraMsgSender.ShutDownCallback callback) {
        super.shutdown();
        // The callback runs only after the base shutdown returns, on the thread handling
        // MSG_SHUTDOWN.
        callback.done();
    }

    @Override
    public void handleChangeZoom(int zoomIndex) {
        mCameraAPI.applyZoom(zoomIndex);
    }

    @Override
    public void handleFlashEnable(boolean flashEnable) {
        mCameraAPI.setFlashEnable(flashEnable);
    }

    @Override
    public void handleOpenCamera(Facing facing, int zoomPos, boolean flashEnable) {
        mCameraAPI.openCameraAndStartPreview(facing, zoomPos, flashEnable);
    }

    @Override
    public void handleReleaseCamera() {
        mCameraAPI.stopPreviewAndCloseCamera();
    }

    @Override
    public void handleTakeOriginalPhoto() {
        mCameraAPI.takeOriginalPhoto();
    }

    @Override
    public void handleRequestHighResPhoto() {
        mCameraAPI.requestHighResPhoto();
    }

    @Override
    public void handlePaused() {
        // Pausing takes the same path as releasing: both stop the preview and close the camera.
        mCameraAPI.stopPreviewAndCloseCamera();
    }

    @Override
    public void handleMakeExt(boolean enable) {
        mCameraAPI.setMakeExtCameraTexture(enable);
    }

    @Override
    public void handleAEPoint(float xn, float yn, int sw, int sh, boolean lockAE) {
        mCameraAPI.setAEPoint(xn, yn, sw, sh, lockAE);
    }

    @Override
    public void handleRecordingStatus(boolean isRecording) {
        mCameraAPI.setRecordingStatus(isRecording);
    }

    @Override
    public void handleSetFpsMode(CameraFpsMode fpsMode) {
        mCameraAPI.setFpsMode(fpsMode);
    }
}
