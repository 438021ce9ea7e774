/*
 * Declares the events a client receives from the camera manager; each is a notification with no
 * return value, and the manager calls it only while a callback is set.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Receives camera, photo, recording and frame events forwarded by FenriroCameraSdkManager. Nothing
 * arrives after releaseSurface clears the callback.
 */
public interface CameraCallback {
    /**
     * Also receives video recording failures, which the manager forwards here.
     */
    void onCameraError(Throwable cause);

    void onCameraStatus(boolean isOpened);

    /**
     * Fed from the camera's exposure updates, with iso and exposure passed through unchanged.
     */
    void onCaptureInfo(int iso, int exposure);

    void onCameraOpenError(String errDesc);

    void onProcessCameraPhoto(ByteBuffer photo, int width, int height);

    void onPictureTaken(Bitmap photo);

    void onVideoRecordingChanged(boolean started);

    void onDebugMessageInfoAvailable(String errorDescription);

    void onVideoRecordingFinished(File recordedFile, long duration);

    void onVideoRecordingInProgress(int timeRecorded);

    void onFirstFrameAcquired();

    void onDrawFPSChanged(int fps);

    /**
     * textureSize is built from the width and height reported for that frame.
     */
    void onTextureFrameRendered(int texId, Size textureSize, long timestampNs, float[] matrix);

    void onCameraFPSChanged(int fps);
}
