/*
 * Exports a still image as a run of video frames. The constructor loads the image into a new GL
 * texture. Decode steps through frame times at the recording frame rate up to the set duration,
 * reporting progress and calling process for each frame, and it deletes the texture afterwards
 * even on failure. Each frame draws the same texture with identity texture matrices, and stop and
 * the error callback only log.
 */
package com.fenriro.sdk.export.internal;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.media.RecordingParams;
import com.fenriro.sdk.export.data.ExportParams;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.render.GLEffectsDrawer;
import com.fenriro.sdk.ve.slideshow.Scaler;
import com.fenriro.sdk.ve.slideshow.TextureLoader;

import java.util.concurrent.TimeUnit;

/**
 * Adapter of drawing current image file during processing
 */
class PictureExportWork extends BaseExportWork {

    /**
     * Length of the still image's segment in nanoseconds, which sets how many frames decode
     * produces.
     */
    final long mDurationNs;

    private final int mTextureID;

    /**
     * Represents identity matrix as tex matrix
     * IMPORTANT! It's is mutable array but it is immutable in practice.
     */
    private final float[] mIdentity = new float[16];

    public PictureExportWork(ExportParams params, int index, long timeOffsetNs, long durationNs,
                             GLEffectsDrawer effects, EncodingBundle encoding, long[] timesDataNs,
                             float[] speedData, TextureLoader loader, Scaler scaler) {
        super(params, index, timeOffsetNs, effects, encoding, timesDataNs, speedData);

        Matrix.setIdentityM(mIdentity, 0);
        mDurationNs = durationNs;
        // The texture is created and filled here, so the constructor must run on a thread with a
        // current GL context.
        mTextureID = BnBGLUtils.makeTexture();
        loader.load(mTextureID, scaler);
    }

    private void printDoneMessage(long startTimeNs, long endTimeNs, long frames) {
        final String msg = new StringBuilder("Processing Image File to ").append(frames)
                .append(" frames done. AVG = ").append(CoreTimeUtils.formatNsToMs(frames > 0 ? (endTimeNs - startTimeNs) / frames : 0))
                .append(" ms per frame").toString();
        ExportTask.Logger.log(mParams, msg, startTimeNs, endTimeNs);
    }

    @Override
    public void decode(OnProcessedPositionListener progressListener) {
        final long startTimeNs = SystemClock.elapsedRealtimeNanos();
        // At 30 fps the interval is 1,000,000,000 / 30 = 33,333,333 ns, so a 2 s duration gives
        // 2,000,000,000 / 33,333,333 = 60 frames. Integer division drops any final partial frame.
        final long frameInterval = TimeUnit.SECONDS.toNanos(1) / RecordingParams.getVideoFrameRate();
        final long maxFrameNum = (mDurationNs / frameInterval);

        try {
            for (int frameNum = 0; frameNum < maxFrameNum; frameNum++) {
                final long timeNs = frameNum * frameInterval;
                // Progress is reported before the frame at that position is drawn and encoded.
                progressListener.onProcess(CoreTimeUtils.nano2milli(timeNs));
                process(timeNs);
            }
            final long endTimeNs = SystemClock.elapsedRealtimeNanos();

            printDoneMessage(startTimeNs, endTimeNs, maxFrameNum);
        } finally {
            // The texture is freed once frame processing ends, whether or not it succeeded.
            GLES20.glDeleteTextures(1, new int[]{mTextureID}, 0);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "PictureExportWork stop()");
    }

    @Override
    public void drawFrame(GLEffectsDrawer effects, float time, TimeBundle timeBundle, GlViewport viewport) {
        // Identity matrices pass the texture through without a transform.
        effects.drawTexture(time, mTextureID, timeBundle, viewport, mIdentity, mIdentity, 0, false);
    }

    @Override
    public void onEncodingErrorOccurred() {
        Log.d(TAG, "onEncodingErrorOccurred()");
        // stub
    }
}
