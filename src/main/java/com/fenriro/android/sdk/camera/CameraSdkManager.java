/*
 * Declares the operations a camera front end offers to its callers. These include lifecycle hooks,
 * with onCreate taking either a SurfaceView or a raw Surface, plus onStart, onStop and release. It
 * also covers camera control (facing, zoom, flash, exposure point and FPS mode), effects, LUT and
 * text-on-mask application, video recording, photo capture and screenshots, and frame delivery to
 * a listener. Picture-in-picture source and composition setup are declared as well.
 */
package com.fenriro.android.sdk.camera;

import android.net.Uri;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceView;

import com.fenriro.sdk.core.EditorEffectPlayer;
import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.OnEffectActivatedListener;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;

import java.io.File;

public interface CameraSdkManager {

    void unloadEffect();

    boolean canApplyAREffects();


    void notifyVideoLengthChanged(long newLength);

    void applyEffect(String effect, OnEffectActivatedListener listener);


    void applyLUT(String lut);

    void applyTextOnMask(Uri ttfFileUri, String text, int color);


    boolean supportsTextOnMask(Uri ttfFileUri);


    /**
     * Facing also has a NONE value besides FRONT and BACK.
     */
    void setCameraFacing(Facing facing);

    void applyCameraZoom(int newZoom);

    void onStart();

    void onStop();

    void release();

    void setAllowCameraOpen(boolean allowOpen);

    void openCamera();

    void onFlashChange(boolean enableFlash);

    /**
     * Takes the same x, y, w, h and lockAE shape that CameraMsgSender.sendApplyAEPoint forwards to
     * the camera thread.
     */
    void applyAEPoint(float x, float y, int w, int h, boolean lockAE);


    void startVideoRecording(File outputDirectory,
                             String outputFileName,
                             CaptureMicParams mic, float speed);

    void stopVideoRecording();

    void takeScreenshot();


    void processCameraPhoto(PixelFormatType inputType,
                            ProcessImageParams outputParams);


    void releaseSurface();


    void shouldDrawTextureFrame(boolean needRead);


    void setSendFrames(boolean sendFrames);

    void setFrameSenderListener(FrameSenderListener frameSenderListener);

    EditorEffectPlayer getEffectPlayer();

    void onCreate(final SurfaceView surfaceView);

    void onCreate(Surface surface);

    void setHardwareClass(HardwareClass hardwareClass);

    void setPreferredSize(Size preferredSize);

    /**
     * Uses the same CameraFpsMode type that CameraHandler forwards through MSG_SET_FPS_MODE.
     */
    void setFpsMode(CameraFpsMode fpsMode);

    void setCallback(CameraCallback callback);

    void setPipVideoSource(PictureInPictureSourceParams pipVideoSource);

    void setPiPComposition(PiPParamsComposition pipComposition);

}
