/*
 * Wraps a media muxer and the EGL window surface that feeds its video input. The constructor
 * prepares the muxer, wraps its input surface, starts recording and makes the surface current.
 * After that, each frame is encoded through encodeFrame, and finish shuts down both. Failures
 * during recording reach an optional EncodingErrorListener.
 */
package com.fenriro.sdk.export.internal;

import android.media.MediaFormat;

import com.fenriro.sdk.core.RecordingCompletedListener;
import com.fenriro.sdk.core.encoding.AudioEncodeData;
import com.fenriro.sdk.core.encoding.AudioEncoderThreadFactory;
import com.fenriro.sdk.core.encoding.MediaMuxerWrapper;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.WindowSurface;
import com.fenriro.sdk.export.data.ExportParams;
import com.fenriro.sdk.ve.processing.EncodingErrorListener;

import java.io.IOException;

class EncodingBundle {

    private final MediaMuxerWrapper mMedia;
    private final WindowSurface mInputSurface;
    /**
     * May be null; errors raised while it is unset are not reported anywhere.
     */
    private EncodingErrorListener mErrorListener;

    public EncodingBundle(String outputPath, AudioEncoderThreadFactory audioFactory,
                          AudioEncodeData audioEncodeData, EglCore eglCore,
                          MediaFormat videoMediaFormat, ExportParams params) throws Exception {

        // Only a completion that reports an error is forwarded; a successful completion is
        // ignored.
        RecordingCompletedListener listener = (error, file) -> {
            if (error) {
                final EncodingErrorListener errorListener = mErrorListener;
                if (errorListener != null) {
                    errorListener.onEncodingErrorOccurred();
                }
            }
        };

        try {
            mMedia = new MediaMuxerWrapper(listener, null, audioFactory, outputPath,
                    audioEncodeData, null, 0L, 1.0F, videoMediaFormat, params.getSize());
            mMedia.prepare();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // The EGL core is released here because the caller gets no bundle back to clean up;
            // the new IOException carries no cause.
            eglCore.release();
            throw new IOException();
        }

        mInputSurface = new WindowSurface(eglCore, mMedia.getInputSurface(), true);

        mMedia.startRecording();
        // Leaves the encoder surface current, so drawing can start right after construction.
        mInputSurface.makeCurrent();
    }

    public void encodeFrame(long pts) {
        // The presentation time is set before swapBuffers, which submits the drawn frame to the
        // encoder.
        mInputSurface.setPresentationTime(pts);
        mInputSurface.swapBuffers();

        try {
            mMedia.frameAvailableSoon();
        } catch (IllegalStateException ex) {
            // An IllegalStateException from the muxer marks video encoding as failed, and the
            // listener is told instead of the exception being thrown.
            mMedia.onVideoEncodingFailed();
            final EncodingErrorListener errorListener = mErrorListener;
            if (errorListener != null) {
                errorListener.onEncodingErrorOccurred();
            }
        }
    }

    public void finish() {
        // Cleared first, so that errors raised while shutting down are not reported.
        mErrorListener = null;
        mMedia.waitForAudioFinished();
        mMedia.stopRecording();
        // The surface is released only after the muxer has finished, once no more frames can be
        // sent.
        mMedia.waitForFinish();
        mInputSurface.release();
    }

    public void makeSurfaceCurrent() {
        mInputSurface.makeCurrent();
    }

    public void setErrorListener(EncodingErrorListener errorListener) {
        mErrorListener = errorListener;
    }

}
