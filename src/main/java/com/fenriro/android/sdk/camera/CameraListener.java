package com.fenriro.android.sdk.camera;

import android.graphics.Bitmap;

import com.fenriro.sdk.core.encoding.RecordingListener;
import com.fenriro.sdk.core.params.FullImageDataParams;

import java.nio.ByteBuffer;

/**
 * Camera and photo events of the render and camera threads. The same object also listens for the
 * recording (FenriroCameraSdkManager.InternalCombinedCallback), so the start and stop of a
 * recording reach it as recording events. Written from that callback and RenderThread (the first
 * commit lacks the interface).
 */
interface CameraListener extends RecordingListener {
    void onCameraError(Throwable cause);

    void onCameraStatus(boolean opened);

    void onExposureChanged(int iso, int exposure);

    void onCameraOpenError(String errorDescription);

    void onPhotoReady(String fullPathName);

    void onOriginalPhotoReady(ByteBuffer photo);

    void onHighResPhoto(FullImageDataParams fullImageDataParams);

    void onImageAvailable();

    void onPictureTaken(Bitmap photo);

    void onDebugInfoAvailable(String errorDescription);

    void onFirstFrameAcquired();

    void onCamFpsUpdate(int fps);
}
