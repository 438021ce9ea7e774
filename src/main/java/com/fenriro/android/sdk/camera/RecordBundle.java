/*
 * Wraps one recording session: prepareRecord builds and starts a MediaMuxerWrapper for the output
 * file, then hands this bundle to the RenderHandler. For each frame, setupSurface is called before
 * drawing and swapBuffers after it. Frame timestamps are rescaled by the playback speed around the
 * muxer's record base frame. An optional start sync from the muxer can hold back video frames
 * until it accepts them. stopRecording makes every later setupSurface call return false.
 */
package com.fenriro.android.sdk.camera;

import android.net.Uri;
import android.util.Size;

import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeData;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.encoding.EncoderAudioSenderThreadFactory;
import com.fenriro.sdk.core.encoding.MediaMuxerWrapper;
import com.fenriro.sdk.core.encoding.RecordingListenerHandler;
import com.fenriro.sdk.core.encoding.sync.EncoderAudioVideoStartSync;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.WindowSurface;

import java.util.List;

public class RecordBundle {
    private WindowSurface mInputWindowSurface;
    private MediaMuxerWrapper mMuxerWrapper;
    private final String mFileName;
    private final RenderHandler mRenderHandler;
    private final RecordingListenerHandler mRecordingListenerHandler;
    private final Size mRenderSize;
    private final float mSpeed;
    private final List<AudioEncodeSourceParams> mAudioRecordParams;
    /**
     * -1 marks that no frame has been swapped yet; the first swapBuffers call stores its timestamp
     * here as the origin for the returned duration.
     */
    private long mStartFrameNs = -1;
    /**
     * Set by stopRecording and read by setupSurface, possibly on different threads; volatile makes
     * the write visible to the reader.
     */
    private volatile boolean mIsStopped = false;

    public RecordBundle(String fileName,
            float speed,
            RenderHandler renderHandler,
            RecordingListenerHandler recordingListenerHandler,
            Size renderSize,
            List<AudioEncodeSourceParams> audioRecordParams) {
        mFileName = fileName;
        mSpeed = speed;
        mRenderHandler = renderHandler;
        mRecordingListenerHandler = recordingListenerHandler;
        mRenderSize = renderSize;
        mAudioRecordParams = audioRecordParams;
    }

    /**
     * Scales only the distance from the base, so the base itself stays fixed: base 1000, timestamp
     * 3000 and speed 2 give 1000 + 2000 / 2 = 2000, while speed 0.5 gives 5000.
     */
    private long adjustTimestamp(long defaultTimeBase, long timestamp) {
        long duration = timestamp - defaultTimeBase;
        return defaultTimeBase + (long) ((1.0 / mSpeed) * duration);
    }

    /**
     * Requires prepareRecord to have created the muxer; unlike the getters below there is no null
     * check here.
     */
    public void frameAvailableSoon() {
        mMuxerWrapper.frameAvailableSoon();
    }

    public AudioDataSender getAudioSender() {
        return mMuxerWrapper != null ? mMuxerWrapper.getAudioSender() : null;
    }

    public long getTimeBaseNs() {
        return mMuxerWrapper != null ? mMuxerWrapper.getRecordBaseFrame() : 0;
    }

    /**
     * The muxer is created, prepared and started before the bundle reaches the render handler,
     * because setupSurface and swapBuffers dereference it. Any exception from these steps goes to
     * the listener's prepare-record error instead of propagating.
     */
    public void prepareRecord() {
        try {
            mIsStopped = false;
            mMuxerWrapper = new MediaMuxerWrapper(mRenderHandler,
                    mRecordingListenerHandler,
                    new EncoderAudioSenderThreadFactory(mAudioRecordParams),
                    mFileName,
                    new AudioEncodeData(mAudioRecordParams, Uri.EMPTY),
                    null,
                    null,
                    mSpeed,
                    null,
                    mRenderSize);
            mMuxerWrapper.prepare();
            mMuxerWrapper.startRecording();
            mRenderHandler.sendRecordBundle(this);
        } catch (Exception exc) {
            mRecordingListenerHandler.sendPrepareRecordError(exc);
        }
    }

    /**
     * Releases the input WindowSurface.
     */
    public void release() {
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
    }

    /**
     * Sets WindowSurface as current surface for rendering.
     *
     * @return {@code true} if successful, {@code false} otherwise.
     */
    public boolean setupSurface(EglCore eglCore, long nsecs) {
        // A stopped bundle refuses the frame, so nothing more is drawn into the encoder surface.
        if (mIsStopped) return false;
        final EncoderAudioVideoStartSync startSync = mMuxerWrapper.getStartSync();
        if (startSync != null) {
            final long videoTstampNs = adjustTimestamp(mMuxerWrapper.getRecordBaseFrame(), nsecs);
            // The start sync sees the same speed-adjusted timestamp that swapBuffers will later
            // set on the frame; when it answers false the frame is skipped.
            if (!startSync.onVideoFramePending(videoTstampNs)) {
                return false;
            }
        }
        // The window surface is created lazily on the muxer's input surface at the first accepted
        // frame and reused until release.
        if (mInputWindowSurface == null) {
            mInputWindowSurface = new WindowSurface(eglCore, mMuxerWrapper.getInputSurface(), true);
        }
        return mInputWindowSurface.makeCurrentResult();
    }

    public void stopRecording() {
        mIsStopped = true;
        mMuxerWrapper.stopRecording();
    }

    /**
     * Sends rendered frames to encoder surface and
     * sets timestamp.
     *
     * @return video duration in nanoseconds
     */
    public long swapBuffers(long nsecs) {
        if (mStartFrameNs == -1) {
            mStartFrameNs = nsecs;
        }

        final long ts = adjustTimestamp(mMuxerWrapper.getRecordBaseFrame(), nsecs);

        final EncoderAudioVideoStartSync startSync = mMuxerWrapper.getStartSync();
        if (startSync != null) {
            startSync.onVideoFrameReceived(ts);
        }

        // Presentation time is set before swapBuffers so the submitted frame carries the adjusted
        // timestamp.
        mInputWindowSurface.setPresentationTime(ts);
        mInputWindowSurface.swapBuffers();
        // Duration since the first swapped frame, scaled by speed: a first frame at 5,000,000,000
        // ns, a current one at 7,000,000,000 ns and speed 2 give 1,000,000,000 ns.
        return adjustTimestamp(mStartFrameNs, nsecs) - mStartFrameNs;
    }
}
