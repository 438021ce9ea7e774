// Stand-in for the video editor's camera2 device (com.fenriro.android.sdk.camera.Camera2), which the
// first commit lacks and which needs a camera: this host has none. Opening reports that no camera
// can be opened; the other calls have nothing to act on. The static I420 helpers (native in the SDK)
// convert and rotate planes in plain Java.
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.util.Size;

import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.HardwareClass;

import java.nio.ByteBuffer;
import java.util.Comparator;

class Camera2 implements ICamera2 {

    /**
     * Orders sizes by area.
     */
    static final Comparator<Size> comparator =
            (lhs, rhs) -> Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());

    private final CameraListenerSender mListener;

    Camera2(CameraListenerSender listener, RenderMsgSender renderMsgSender, Context context,
            EditorEffectPlayer effectPlayer, Size preferredSize, HardwareClass hardwareClass,
            FrameSenderListener frameSenderListener, CameraFpsMode fpsMode) {
        mListener = listener;
    }

    @Override
    public void onGlInit() {
    }

    @Override
    public void release() {
    }

    @Override
    public void applyZoom(int zoomIndex) {
    }

    @Override
    public void setFlashEnable(boolean flashEnable) {
    }

    @Override
    public void openCameraAndStartPreview(Facing facing, int zoomPos, boolean flashEnable) {
        mListener.sendCameraOpenError("No camera on this host");
        mListener.sendCameraStatus(false);
    }

    @Override
    public void stopPreviewAndCloseCamera() {
    }

    @Override
    public void takeOriginalPhoto() {
    }

    @Override
    public void requestHighResPhoto() {
    }

    @Override
    public void setMakeExtCameraTexture(boolean enable) {
    }

    @Override
    public void setAEPoint(float xn, float yn, int sw, int sh, boolean lockAE) {
    }

    @Override
    public void setRecordingStatus(boolean isRecording) {
    }

    @Override
    public void setFpsMode(CameraFpsMode fpsMode) {
    }

    /**
     * RGBA rows (stride bytes each) to I420 planes, BT.601; each chroma sample is taken from the
     * top-left pixel of its 2x2 block.
     */
    static void setCameraRGBATo420(int width, int stride, int height, ByteBuffer rgba,
                                   ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                final int i = row * stride + col * 4;
                final int r = rgba.get(i) & 0xFF;
                final int g = rgba.get(i + 1) & 0xFF;
                final int b = rgba.get(i + 2) & 0xFF;
                y.put(row * width + col, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    final int c = (row / 2) * (width / 2) + col / 2;
                    u.put(c, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put(c, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    /**
     * Rotates I420 planes by 90 degrees clockwise; the result is height wide and width high.
     */
    static void rotate420(int width, int height, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                          ByteBuffer outY, ByteBuffer outU, ByteBuffer outV) {
        rotatePlane(width, height, y, outY);
        rotatePlane(width / 2, height / 2, u, outU);
        rotatePlane(width / 2, height / 2, v, outV);
    }

    private static void rotatePlane(int width, int height, ByteBuffer src, ByteBuffer dst) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(col * height + (height - 1 - row), src.get(row * width + col));
            }
        }
    }
}
