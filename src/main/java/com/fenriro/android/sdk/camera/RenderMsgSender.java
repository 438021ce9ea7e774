/*
 * Declares the calls that drive rendering: surface lifecycle, frame ticks, recording, photos,
 * LUTs, effects and picture-in-picture. Through RecordingCompletedListener it also receives
 * recording completion. RenderHandler implements it by posting each call as a message to a
 * RenderThread.
 */
package com.fenriro.android.sdk.camera;

import com.fenriro.sdk.core.RecordingCompletedListener;
import com.fenriro.sdk.core.gl.RenderBuffer;
import com.fenriro.sdk.core.params.FullImageDataParams;
import com.fenriro.sdk.core.params.PixelFormatType;
import com.fenriro.sdk.core.params.ProcessImageParams;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsComposition;

interface RenderMsgSender extends RecordingCompletedListener {
    void sendUnloadEffect();

    /**
     * RenderHandler returns true.
     */
    boolean isRealRenderer();

    void notifyVideoLengthChanged(long lengthUs);

    void sendSurfaceCreated();

    void sendSurfaceChanged(int width, int height);

    void sendShutdown();

    void sendSurfaceDestroyed();

    void sendStartRecording(String fileName, CaptureMicParams captureMicParams, float speed);

    /**
     * RenderHandler queues this ahead of pending messages.
     */
    void sendStopRecording();

    /**
     * A long is accepted here; RenderHandler splits it into two ints to fit a Message.
     */
    void sendDoFrame(long frameTime);

    void sendCaptureFrame();

    void sendTakePhoto(String fileName);

    void sendApplyLUT(String lutPath);

    void sendProcessPhoto(FullImageDataParams photo, PixelFormatType outFormat, ProcessImageParams params);

    void sendFreeBuffer(RenderBuffer buffer);

    void sendStopDoFrame();

    void sendResumeDoFrame();

    void sendShouldDrawTextureFrame(boolean should);

    void sendRecordBundle(RecordBundle bundle);

    void sendShouldSendFrame(boolean should);

    void sendApplyEffect(String path);

    void sendPipVideoSource(PictureInPictureSourceParams source);

    void sendPiPComposition(PiPParamsComposition piPParamsComposition);
}
