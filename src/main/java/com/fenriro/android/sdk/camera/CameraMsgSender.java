package com.fenriro.android.sdk.camera;

/**
 * Commands to the camera thread, queued as messages on its looper (see CameraHandler).
 * Written from CameraHandler and its callers (the first commit lacks the interface).
 */
interface CameraMsgSender {

    /**
     * Called on the camera thread once it has been asked to shut down.
     */
    interface ShutDownCallback {
        void done();
    }

    void sendShutDown(ShutDownCallback shutDownCallback);

    void sendOpenCamera(Facing needFacing, int zoomPos, boolean flashEnable);

    void sendInitCameraMatrix(int targetWidth, int targetHeight);

    void sendReleaseCamera();

    void sendPause();

    void sendMakeExt(boolean makeExt);

    void sendChangeZoom(int zoomStatus);

    void sendTakeOriginalPhoto();

    void sendRequestHighResPhoto();

    void sendFlashChange(boolean enable);

    void sendApplyAEPoint(float x, float y, int w, int h, boolean lockAE);

    void sendRecordStatus(boolean recording);

    void sendSetFpsMode(CameraFpsMode fpsMode);
}
