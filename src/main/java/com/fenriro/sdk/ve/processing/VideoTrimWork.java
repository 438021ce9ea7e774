/*
 * Trims one source video to the range between the start and end crop times and re-encodes it.
 * Decoded YUV frames are uploaded to textures, drawn into the encoder window surface, and stamped
 * with times shifted by a global offset. process() first decodes the source audio for the crop
 * range, or allocates a buffer sized for that range. It then seeks the video decoder to the crop
 * start and plays it, and the frame listener drives all per-frame work. For each kept frame the
 * listener waits on the encoder sync, sends the audio slice matching the elapsed video time, then
 * draws and swaps. getTimeOffset reports the produced duration so a caller can place the next
 * segment.
 */
package com.fenriro.sdk.ve.processing;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.core.domain.Rational;
import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeData;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.encoding.MediaMuxerWrapper;
import com.fenriro.sdk.core.encoding.sync.EncoderVideoAudioSync;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.GlViewport;
import com.fenriro.sdk.core.gl.WindowSurface;
import com.fenriro.sdk.core.media.RecordingParams;
import com.fenriro.sdk.core.media.SimpleAudioSamplesHolder;
import com.fenriro.sdk.ve.data.VideoDrawParams;
import com.fenriro.sdk.ve.ext.TimeUtils;
import com.fenriro.sdk.ve.gl.GLSimpleDrawer;
import com.fenriro.sdk.ve.media.AudioDecodeWork;
import com.fenriro.sdk.ve.media.DecodeParams;
import com.fenriro.sdk.ve.media.DecoderOutputBuffer;
import com.fenriro.sdk.ve.media.MediaDecoder;
import com.fenriro.sdk.ve.media.MediaGLUtils;
import com.fenriro.sdk.ve.media.VideoDecoder;
import com.fenriro.sdk.ve.media.VideoDecoderFactory;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import kotlin.ranges.LongRange;

public class VideoTrimWork {

    static final String TAG = "VideoTrimWork";
    /**
     * Upper bound in bytes for one audio chunk handed to the sender; longer spans are split in
     * sendAudioData.
     */
    private static final int MAX_BUFFER_SIZE = 20480;

    /**
     * Filled by makeYUVTextures, recreated whenever the decoder reports a video format, and
     * deleted at the end of process().
     */
    private final int[] mTextures = new int[3];
    private final VideoDecoderFactory mVideoDecoderFactory;
    private final GLSimpleDrawer mDrawer;
    private final VideoDrawParams mDrawParams;
    private final Context mContext;
    private final VideoDecoder.FormatListener mVideoDecoderFormatListener;
    private final DecoderOutputBuffer.FrameListener mVideoDecoderFrameListener;

    private final Uri mSourceUri;
    /**
     * Added to every output timestamp, video and audio, so this segment starts at the offset
     * rather than at zero.
     */
    private final long mGlobalOffset;
    private final long mStartCropNs;
    private final long mEndCropNs;
    private final AudioDataSender mAudioSender;
    private final AudioEncodeSourceParams mAudioEncodeSourceParams;
    private final EncoderVideoAudioSync mEncoderSync;

    private final GlViewport mViewport;
    private VideoDecoder mPlayerVideo;
    /**
     * Source time in ns of the first frame at or after mStartCropNs. It stays null until such a
     * frame arrives and is reset to null when decoding fails, which makes getTimeOffset return
     * null.
     */
    private Long mFirstFrameTimeNs;
    private long mLastFrameTimeNs;
    private ByteBuffer mAudioBuffer;
    /**
     * Default used until onMetaReceived reports the stream's rate; it is read only in
     * getTimeOffset.
     */
    private long mFrameRate = 30;

    public VideoTrimWork(
            Context context,
            VideoDecoderFactory videoDecoderFactory,
            long globalOffset,
            long startCropNs,
            long endCropNs,
            AudioEncodeData audioEncodeData,
            Uri sourcePath,
            MediaMuxerWrapper mediaMuxerWrapper,
            WindowSurface inputWindowSurface,
            EncoderVideoAudioSync sync,
            GLSimpleDrawer drawer,
            Size resolution,
            Rotation rotation,
            VideoDrawParams videoDrawParams
    ) {
        mVideoDecoderFactory = videoDecoderFactory;

        mGlobalOffset = globalOffset;
        mStartCropNs = startCropNs;
        mEndCropNs = endCropNs;
        mContext = context;
        mSourceUri = sourcePath;
        mDrawer = drawer;
        mEncoderSync = sync;
        // Only the first audio source is used; with no audio data, both this and mAudioSender stay
        // null and nothing is sent.
        if (audioEncodeData.isEmpty()) {
            mAudioEncodeSourceParams = null;
        } else {
            mAudioEncodeSourceParams = audioEncodeData.getSources().get(0);
        }

        mViewport = new GlViewport(0, 0, resolution.getWidth(), resolution.getHeight());
        mDrawParams = videoDrawParams;
        mAudioSender = !audioEncodeData.isEmpty() ? mediaMuxerWrapper.getAudioSender() : null;

        mVideoDecoderFormatListener = new VideoDecoder.FormatListener() {
            @Override
            public void onMetaReceived(LongRange meta, int frameRate) {
                mFrameRate = frameRate;
            }

            @Override
            public void onSeekPerformed(long timestamp) {
            }

            @Override
            public void onVideoFormatLoaded(DecodeParams videoDecoderParams) {
                videoDecoderParams.applyExternalRotate(rotation.getAngle());
                // Deletes the previous texture set before building new ones, so a repeated format
                // callback does not leave old textures allocated.
                GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
                BnBGLUtils.makeYUVTextures(mTextures);
                MediaGLUtils.createTextureStorage(videoDecoderParams, mTextures);
            }

            @Override
            public FormatDrawParams requestDrawParams() {
                return new FormatDrawParams(mDrawParams, new Size(mViewport.getWidth(), mViewport.getHeight()));
            }
        };
        mVideoDecoderFrameListener = new DecoderOutputBuffer.FrameListener() {

            // Byte position in mAudioBuffer up to which audio has already been sent; it only moves
            // forward.
            private int mLocalAudioPosition = 0;

            private void processAudio(long localCurrentTimeNs, boolean needSend) {
                int audioBufferPosition;

                // Block size passed to the position conversion: 2048 samples per channel while
                // frames play, but a single sample frame for the final flush at the crop end.
                final int audioPartSize = needSend
                        ? RecordingParams.getChannelCount() * 2048
                        : RecordingParams.getChannelCount() * RecordingParams.getAudioFormatBytes();

                try {
                    // Elapsed time since the first kept frame maps to a byte offset in
                    // mAudioBuffer, whose data starts at the crop start.
                    audioBufferPosition = TimeUtils.audioTimeNanoSec2BufferPositionBlocked((localCurrentTimeNs - mFirstFrameTimeNs), audioPartSize);
                    int diffAudioPosition = audioBufferPosition - mLocalAudioPosition;
                    // Only bytes not yet sent go out; when none are due, audio is marked encoded
                    // so the sync does not wait on it.
                    if (diffAudioPosition > 0) {
                        sendAudioData(mAudioBuffer, mLocalAudioPosition, diffAudioPosition);
                        mLocalAudioPosition = audioBufferPosition;
                    } else {
                        mEncoderSync.setAudioEncoded();
                    }
                } catch (Exception e) {
                    Log.e(TAG, " Audio Error = " + e.getMessage());
                    // On failure, one silent sample frame is sent at the current output time
                    // instead.
                    sendAudioData(ByteBuffer.allocate(RecordingParams.getChannelCount() * RecordingParams.getAudioFormatBytes()), (localCurrentTimeNs - mFirstFrameTimeNs + mGlobalOffset));
                }
            }

            @Override
            public void onVideoBufferDecoded(DecodeParams videoDecoderParams, int index, ByteBuffer buffer, long duration, int size) {
                // The duration argument is treated as the frame time in microseconds.
                long localCurrentTimeNs = CoreTimeUtils.micro2nano(duration);
                // Frames before the crop start are released without drawing.
                if (localCurrentTimeNs >= mStartCropNs && mFirstFrameTimeNs == null) {
                    mFirstFrameTimeNs = localCurrentTimeNs;
                }
                if (mFirstFrameTimeNs == null) {
                    mPlayerVideo.releaseBuffer(index);
                    return;
                }
                // Past the end, audio is flushed up to mEndCropNs and the decoder is asked to
                // stop; this frame is not drawn.
                if (localCurrentTimeNs > mEndCropNs) {
                    processAudio(mEndCropNs, false);
                    mPlayerVideo.requestStop();
                    return;
                }

                MediaGLUtils.updateTexturesData(videoDecoderParams, mTextures, buffer);
                // The decoder buffer can be released once its data sits in the textures.
                mPlayerVideo.releaseBuffer(index);

                //
                // SYNC SECTION
                //
                mEncoderSync.waitForEncodingReady();
                mEncoderSync.setEncodingStarted();

                if (audioEncodeData.isEmpty()) {
                    mEncoderSync.setAudioEncoded();
                } else {
                    processAudio(localCurrentTimeNs, true);
                }

                // Read by getTimeOffset to measure the produced length.
                mLastFrameTimeNs = localCurrentTimeNs;

                //
                // DRAWING SECTION
                //
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                mViewport.setGLViewport();

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                mDrawer.draw(videoDecoderParams, mTextures);
                // Example: first kept frame at 2.01 s and global offset 10 s; a frame at 2.51 s is
                // stamped 10.5 s.
                inputWindowSurface.setPresentationTime(localCurrentTimeNs - mFirstFrameTimeNs + globalOffset);
                inputWindowSurface.swapBuffers();
                mediaMuxerWrapper.frameAvailableSoon();
            }
        };
    }

    /**
     * It returns buffer since position of origBuffer (available size between position and limit)
     * but not more than size
     *
     * @param origBuffer - original buffer
     * @param position   - position in the buffer
     * @param size       - required size
     * @return new byte buffer
     */
    public static ByteBuffer getNewBufferFromPosition(ByteBuffer origBuffer, int position, int size) {
        ByteBuffer buffer;
        ((Buffer) origBuffer).position(position);
        // slice() shares content with origBuffer, and origBuffer keeps the moved position
        // afterwards.
        buffer = origBuffer.slice();
        ((Buffer) buffer).limit(Math.min(size, buffer.limit()));
        return buffer;
    }

    /**
     * Sends a span of the buffer in chunks of at most MAX_BUFFER_SIZE bytes, each stamped with the
     * time of its first byte plus the global offset. Example: 50000 bytes at position 0 go out as
     * 20480, 20480 and 9040 bytes at positions 0, 20480 and 40960. A null buffer only marks audio
     * as encoded.
     */
    private void sendAudioData(ByteBuffer buffer, int position, int size) {
        if (buffer != null) {
            while (size > MAX_BUFFER_SIZE) {
                // Timestamps come from byte positions, so chunk times stay continuous across
                // calls.
                final long timestamp = mGlobalOffset + RecordingParams.audioBufferPosition2TimeNanoSec(position);
                ByteBuffer endBuffer = getNewBufferFromPosition(buffer, position, MAX_BUFFER_SIZE);
                size -= MAX_BUFFER_SIZE;
                position += MAX_BUFFER_SIZE;
                sendAudioData(endBuffer, timestamp);
            }
            final long timestamp = mGlobalOffset + RecordingParams.audioBufferPosition2TimeNanoSec(position);
            ByteBuffer endBuffer = getNewBufferFromPosition(buffer, position, size);
            sendAudioData(endBuffer, timestamp);
        } else {
            mEncoderSync.setAudioEncoded();
        }
    }

    public Long getTimeOffset() {
        // Span from the first to the last drawn frame plus one frame interval. Example: frames
        // from 2 s to 5 s at 30 fps give 3 s + 33,333,333 ns.
        return mFirstFrameTimeNs == null
                ? null
                : mLastFrameTimeNs - mFirstFrameTimeNs + TimeUnit.SECONDS.toNanos(1) / mFrameRate;
    }

    public void process() {
        try {
            // An audio decode failure is only printed; a buffer for the crop length is then
            // allocated, so per-frame slicing still has data.
            if (mAudioEncodeSourceParams != null) {
                mAudioBuffer = AudioDecodeWork.decode(mContext, mSourceUri,
                        AudioDecodeWork.Mode.NORMALIZED,
                        new Rational(mStartCropNs, CoreTimeUtils.second2nano(1.0)),
                        new Rational(mEndCropNs, CoreTimeUtils.second2nano(1.0))).getByteBuffer();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        if (mAudioBuffer == null) {
            mAudioBuffer = TimeUtils.allocateUsualAudioBuffer(mEndCropNs - mStartCropNs);
        }

        try {
            mPlayerVideo = mVideoDecoderFactory.getVideoDecoder(mContext, mSourceUri, new DecoderOutputBuffer(mVideoDecoderFrameListener), mVideoDecoderFormatListener);
            // Seeks to the crop start in microseconds; any play() result other than FINISHED is
            // treated as a failure.
            mPlayerVideo.seekTo(CoreTimeUtils.nano2micro(mStartCropNs));

            if (mPlayerVideo.play() != MediaDecoder.PlayResult.FINISHED) {
                throw new IOException();
            }
        } catch (Throwable e) {
            Log.e(TAG, "Cannot decode video = " + e.getMessage());
            // Clearing the first frame time makes getTimeOffset return null, which marks the
            // segment as failed.
            mFirstFrameTimeNs = null;
        } finally {
            // The decoder is cleared whether play succeeded or threw.
            if (mPlayerVideo != null) {
                try {
                    mPlayerVideo.clear();
                } catch (Throwable e) {
                    Log.e(TAG, "Cannot clear video decoder = " + e.getMessage());
                    mFirstFrameTimeNs = null;
                }
            }
        }

        // Runs after the decoder is cleared, whether or not decoding succeeded.
        GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
        BnBGLUtils.checkGlErrorNoException("Clear YUV Textures");
    }

    private void sendAudioData(ByteBuffer buffer, long timestamp) {
        // Data is dropped when there is no audio source or sender; the time is passed as a
        // rational with a one-second denominator in ns.
        if (mAudioSender != null && mAudioEncodeSourceParams != null) {
            mAudioSender.sendAudioData(mAudioEncodeSourceParams.getId(),
                    new SimpleAudioSamplesHolder(new Rational(timestamp, CoreTimeUtils.second2nano(1.0)), buffer));
        }
    }

}
