/*
 * Holds the per-frame export path shared by the export works. Subclasses drive decode, which calls
 * process for each frame time. Process maps that time through the per-millisecond time and speed
 * tables, makes the encoder surface current, lets the subclass draw through drawFrame, and then
 * encodes the frame. The work also registers itself as the encoding bundle's error listener.
 */
package com.fenriro.sdk.export.internal;

import android.util.Size;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.export.data.ExportParams;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.ext.TimeUtils;
import com.fenriro.sdk.ve.processing.EncodingErrorListener;
import com.fenriro.sdk.ve.render.GLEffectsDrawer;

abstract class BaseExportWork implements EncodingErrorListener {

    protected static final String TAG = "ExportTask";

    /**
     * Number of frames encoded so far
     */
    protected int mFrameNumber;
    protected final ExportParams mParams;
    protected final GlViewport mViewport;

    private final EncodingBundle mEncoding;
    private final GLEffectsDrawer mEffects;
    /**
     * Added to every corrected frame time, placing this work's frames after what came before it in
     * the output.
     */
    private final long mTimeOffsetNs;
    /**
     * Indexed by playback position in whole milliseconds, and read together with mSpeedData at the
     * same index.
     */
    private final long[] mTimesDataNs;
    private final float[] mSpeedData;
    private final int mIndex;

    public BaseExportWork(ExportParams params, int index, long timeOffsetNs, GLEffectsDrawer effects, EncodingBundle encoding,
                          long[] timesDataNs, float[] speedData) {
        mParams = params;
        mIndex = index;
        mTimeOffsetNs = timeOffsetNs;
        mEffects = effects;
        mEncoding = encoding;
        mTimesDataNs = timesDataNs;
        mSpeedData = speedData;
        final Size size = params.getSize();
        mViewport = new GlViewport(0, 0, size.getWidth(), size.getHeight());
        // From here on, encoding errors from the bundle reach this work's onEncodingErrorOccurred.
        encoding.setErrorListener(this);
    }

    /**
     * Video render to effects and encode to muxer
     */
    public void process(long timeNs) {
        int positionMs = CoreTimeUtils.nano2milli(timeNs);
        // A position past the end of the time table draws and encodes nothing, and does not count
        // a frame.
        if (positionMs >= mTimesDataNs.length) {
            //playback finished
            return;
        }
        // Takes the part below one millisecond, so 2,500,300 ns gives 500,300 ns, which is then
        // scaled by that millisecond's speed.
        final int subMsTimeNs = (int) (timeNs % CoreTimeUtils.milli2nano(1L));

        long correctedTimeNs = mTimesDataNs[positionMs] + TimeUtils.getCorrectedTime(subMsTimeNs, mSpeedData[positionMs]);
        correctedTimeNs += mTimeOffsetNs;

        final TimeBundle bundle = new TimeBundle(mIndex, positionMs);
        final float timeSec = (float) CoreTimeUtils.nano2sec(correctedTimeNs);

        // Drawing targets whichever EGL surface is current, so the encoder surface must be made
        // current before drawFrame.
        mEncoding.makeSurfaceCurrent();

        drawFrame(mEffects, timeSec, bundle, mViewport);

        mEncoding.encodeFrame(correctedTimeNs);
        mFrameNumber++;
    }

    public abstract void decode(OnProcessedPositionListener progressListener);

    public abstract void stop();

    public abstract void drawFrame(GLEffectsDrawer effects, float time, TimeBundle timeBundle, GlViewport viewport);

    public interface OnProcessedPositionListener {
        void onProcess(int positionMs);
    }
}
