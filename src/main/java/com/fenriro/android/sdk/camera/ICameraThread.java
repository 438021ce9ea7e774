package com.fenriro.android.sdk.camera;

/**
 * What the camera thread does for each CameraHandler message, on its own thread.
 * Written from CameraThread and CameraHandler (the first commit lacks the interface).
 */
interface ICameraThread {
    void shutdown(CameraMsgSender.ShutDownCallback callback);

    void handleInitCameraMatrix(int targetWidth, int targetHeight);

    void handleChangeZoom(int zoomIndex);

    void handleFlashEnable(boolean flashEnable);

    void handleOpenCamera(Facing facing, int zoomPos, boolean flashEnable);

    void handleReleaseCamera();

    void handleTakeOriginalPhoto();

    void handleRequestHighResPhoto();

    void handlePaused();

    void handleMakeExt(boolean enable);

    void handleAEPoint(float xn, float yn, int sw, int sh, boolean lockAE);

    void handleRecordingStatus(boolean isRecording);

    void handleSetFpsMode(CameraFpsMode fpsMode);
}
