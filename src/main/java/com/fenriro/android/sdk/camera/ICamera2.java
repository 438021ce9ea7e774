package com.fenriro.android.sdk.camera;

/**
 * The camera device as CameraThread drives it. Written from CameraThread's calls (the first
 * commit lacks the interface).
 */
interface ICamera2 {
    void onGlInit();

    void release();

    void applyZoom(int zoomIndex);

    void setFlashEnable(boolean flashEnable);

    void openCameraAndStartPreview(Facing facing, int zoomPos, boolean flashEnable);

    void stopPreviewAndCloseCamera();

    void takeOriginalPhoto();

    void requestHighResPhoto();

    void setMakeExtCameraTexture(boolean enable);

    void setAEPoint(float xn, float yn, int sw, int sh, boolean lockAE);

    void setRecordingStatus(boolean isRecording);

    void setFpsMode(CameraFpsMode fpsMode);
}
