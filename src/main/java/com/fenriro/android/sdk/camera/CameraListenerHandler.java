package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Passes camera events from the camera and render threads to the {@link CameraListener} on the
 * main thread. Written from RenderThread's calls (the first commit lacks the class).
 */
class CameraListenerHandler extends Handler implements CameraListenerSender {

    private final CameraListener mListener;

    CameraListenerHandler(CameraListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void sendCameraOpenError(String errorDescription) {
        post(() -> mListener.onCameraOpenError(errorDescription));
    }

    @Override
    public void sendCameraStatus(boolean opened) {
        post(() -> mListener.onCameraStatus(opened));
    }

    @Override
    public void sendCameraError(Throwable cause) {
        post(() -> mListener.onCameraError(cause));
    }

    public void recordStarted(boolean started) {
        post(() -> mListener.onRecordingChanged(started));
    }

    public void onPictureTaken(Bitmap photo) {
        post(() -> mListener.onPictureTaken(photo));
    }
}
