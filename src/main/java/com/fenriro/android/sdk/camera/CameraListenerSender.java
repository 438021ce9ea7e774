package com.fenriro.android.sdk.camera;

/**
 * What the camera device reports, from the camera thread. Written from its callers (the first
 * commit lacks the interface).
 */
interface CameraListenerSender {
    void sendCameraOpenError(String errorDescription);

    void sendCameraStatus(boolean opened);

    void sendCameraError(Throwable cause);
}
