/*
 * Decodes the video track of a source URI with MediaCodec, reading samples through an FFmpeg-based
 * extractor, and delivers frames either into an output surface or as raw buffers to a frame
 * listener. play lazily opens the extractor, reports duration and frame rate, builds decode params
 * and the key-frame list, then configures and starts the codec and runs the extract loop on the
 * calling thread. seekTo and requestStop are meant for other threads: they set volatile fields
 * that the loop checks at the top of each pass, with a semaphore guarding the seek target. clear
 * releases the extractor and codec so a later play rebuilds them.
 */
package com.fenriro.sdk.ve.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import kotlin.ranges.LongRange;

public class AndroidMovieDecoder implements VideoDecoder, AudioDecoder {
    private static final String TAG = "AndroidMovieDecoder";
    private FFmpegMediaExtractor mExtractor;
    private final DecoderOutputSurface.TimestampRetriever mSurfaceTimestampRetriever;
    private final DecoderOutputBuffer.FrameListener mVideoDecoderFrameListener;
    /**
     * Guards the seek target so seekTo cannot overwrite it while the loop is applying and clearing
     * the previous one.
     */
    private final Semaphore mSeekPositionSemaphore = new Semaphore(1);
    private MediaCodec mDecoder = null;
    private final VideoDecoder.FormatListener mVideoDecoderFormatListener;
    private final DecoderOutputSurface.SurfaceOutputLock mOutputSurfaceLock;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final Surface mOutputSurface;
    private final Uri mSourceUri;
    /**
     * Set by requestStop, reset at the start of play, and checked by the extract loop before each
     * pass.
     */
    private volatile boolean mIsStopRequested;
    /**
     * Pending seek target in microseconds; -1 means no seek is pending.
     */
    private volatile long mSeekPositionUs = -1;
    private LongRange mVideoDurationRange;
    /**
     * Presentation time of the last frame handed out, or -1 before any; the seek logic compares it
     * with the target.
     */
    private volatile long mLatestDecodedPositionUs = -1;
    private DecodeParams mVideoDecodeParams;
    /**
     * Searched with Collections.binarySearch, which requires the timestamps in ascending order.
     */
    private List<Long> mVideoKeyFrameTimestamps = new ArrayList<>();
    /**
     * A zero timeout makes the dequeue calls return at once, so the extract loop polls the codec
     * without blocking.
     */
    private static final int TIMEOUT_USEC = 0;
    private final Context mContext;

    private AndroidMovieDecoder(
        Context context,
        Uri sourceUri,
        DecoderOutputConfig outputConfig,
        VideoDecoder.FormatListener videoDecoderFormatListener,
        AudioDecoder.FormatListener audioDecoderFormatListener,
        AudioDecoder.FrameListener audioDecoderFrameListener,
        AudioDecoder.Format decodeToFormat,
        boolean decodeVideo
    ) {
        mContext = context;
        mSourceUri = sourceUri;
        mVideoDecoderFormatListener = videoDecoderFormatListener;
        // The output config decides the mode: a surface config renders into its surface using its
        // lock and timestamp retriever, a buffer config sends raw buffers to its callback, and any
        // other config leaves all four null, so decoded buffers are just released.
        if (outputConfig instanceof DecoderOutputSurface) {
            final DecoderOutputSurface outputSurface = (DecoderOutputSurface) outputConfig;
            mOutputSurface = outputSurface.getSurface();
            mOutputSurfaceLock = outputSurface.getLock();
            mSurfaceTimestampRetriever = outputSurface.getTimestampRetriever();
            mVideoDecoderFrameListener = null;
        } else if (outputConfig instanceof DecoderOutputBuffer) {
            final DecoderOutputBuffer outputBuffer = (DecoderOutputBuffer) outputConfig;
            mVideoDecoderFrameListener = outputBuffer.getCallback();
            mOutputSurface = null;
            mSurfaceTimestampRetriever = null;
            mOutputSurfaceLock = null;
        } else {
            mVideoDecoderFrameListener = null;
            mOutputSurface = null;
            mSurfaceTimestampRetriever = null;
            mOutputSurfaceLock = null;
        }
    }

    /**
     * Video-only factory; the audio listeners and target format are passed as null and the
     * constructor does not store them.
     */
    public static AndroidMovieDecoder getVideoDecoder(
            @NonNull Context context,
            @NonNull Uri sourceUri,
            @NonNull DecoderOutputConfig outputConfig,
            @NonNull VideoDecoder.FormatListener formatListener
    ) {
        return new AndroidMovieDecoder(
                context,
                sourceUri,
                outputConfig,
                formatListener,
                null,
                null, null, true
        );
    }

    @Override
    public void requestStop() {
        mIsStopRequested = true;
    }

    @Override
    public void clear() {
        // Each resource is set to null after release so the next play call creates it again.
        try{
            if (mExtractor != null) {
                mExtractor.release();
                mExtractor = null;
            }
            if (mDecoder != null) {
                mDecoder.release();
                mDecoder = null;
            }
        } catch (Exception e) {
            Log.w(TAG, "Error while releasing decoder", e);
        }
    }

    @Override
    public void seekTo(long timeUs) {
        // Blocks while the extract loop is applying a previous seek, so the new target is written
        // only after that one is cleared.
        mSeekPositionSemaphore.acquireUninterruptibly();
        mSeekPositionUs = timeUs;
        mSeekPositionSemaphore.release();
    }

    private void doExtract(FFmpegMediaExtractor extractor, MediaCodec decoder) {
        boolean outputDone = false;
        boolean inputDone = false;
        while (!outputDone) {
            if (mIsStopRequested) return;

            // The unlocked check is only a quick test; the target is read again under the
            // semaphore.
            if (mSeekPositionUs != -1) {
                mSeekPositionSemaphore.acquireUninterruptibly();
                try {
                    // skip seeking only when the target lies ahead of the latest decoded position
                    // within the same key frame interval
                    final long corrected = Math.min(mSeekPositionUs, mVideoDurationRange.getLast());

                    // Example with key frames at 0, 2000000 and 4000000, last decoded 2500000: a
                    // target of 3500000 gives insertion result -3 for both searches, so no seek
                    // happens and decoding continues; a target of 4500000 gives -4, so the
                    // extractor seeks. The target is first clamped to the last value of the
                    // duration range.
                    boolean hasToSeek = (mLatestDecodedPositionUs < corrected) && !mVideoKeyFrameTimestamps.isEmpty()
                            ? Collections.binarySearch(mVideoKeyFrameTimestamps, corrected) !=
                            Collections.binarySearch(mVideoKeyFrameTimestamps, mLatestDecodedPositionUs)
                            : true;
                    if (hasToSeek) {
                        extractor.seekTo(corrected);
                        mDecoder.flush(); // reset decoder state
                        // A flush drops queued input, so input is reopened even if end of stream
                        // had already been queued.
                        inputDone = false;
                    }
                    // The listener gets the requested, unclamped position and is told even when
                    // the seek was skipped.
                    mVideoDecoderFormatListener.onSeekPerformed(mSeekPositionUs);
                    mSeekPositionUs = -1;
                } finally {
                    mSeekPositionSemaphore.release();
                }
            }

            if (!inputDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                // A negative index means no input buffer is free yet; the next pass tries again.
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf = decoder.getInputBuffer(inputBufIndex);
                    if (inputBuf != null) {
                        int chunkSize = extractor.readSampleData(inputBuf);
                        if (chunkSize < 0) {
                            // End of stream -- send empty frame with EOS flag set.
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample time is read before advance so it belongs to the chunk
                            // just queued.
                            long sampleTime = extractor.getSampleTime();
                            decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                    sampleTime, 0 /*flags*/);
                            // advance on input data
                            extractor.advance();
                        }
                    }
                }
            }

            // Get an output buffer
            int outputBufferId = decoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            // Other negative codes, such as try-again-later, fall into the default case and are
            // ignored.
            switch (outputBufferId) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                    final MediaFormat outputFormat = decoder.getOutputFormat();
                    // The codec's actual output format updates the decode params before the
                    // listener sees them, so later buffer size checks use it.
                    mVideoDecodeParams.loadMediaFormat(outputFormat);
                    mVideoDecoderFormatListener.onVideoFormatLoaded(mVideoDecodeParams);
                    break;
                }
                default: {
                    if (outputBufferId >= 0) {
                        // The end-of-stream buffer is still handed on, since it may carry a frame
                        // and has to be released like any other.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputDone = true;
                        }
                        handleOutputData(decoder, outputBufferId);
                    }
                }
            }
        }
    }

    /**
     * Empty buffers are released without rendering. In surface mode a filled buffer is rendered
     * only after taking the output lock and publishing its timestamp, and the call waits until the
     * surface side reports the frame received, so frames go out one at a time. In buffer mode a
     * filled buffer holding at least getNormalDataSize bytes goes to the frame listener and is
     * left unreleased here, for releaseBuffer to return it; smaller buffers, or any when no
     * listener is set, are released at once.
     */
    private void handleOutputData(MediaCodec decoder, int bufferIndex) {
        boolean doRender = (mBufferInfo.size != 0);
        if (mOutputSurface != null) {
            if (doRender) {
                mOutputSurfaceLock.lock();
                mLatestDecodedPositionUs = mBufferInfo.presentationTimeUs;
                mSurfaceTimestampRetriever.setLatestFrameTimestampUs(mLatestDecodedPositionUs);
                decoder.releaseOutputBuffer(bufferIndex, true /* render */);
                mOutputSurfaceLock.awaitFrameReceive();
            } else {
                decoder.releaseOutputBuffer(bufferIndex, false);
            }
        } else {
            try {
                ByteBuffer outputBuffer = decoder.getOutputBuffer(bufferIndex);
                if (doRender && outputBuffer != null) {
                    if (mVideoDecoderFrameListener != null &&
                            outputBuffer.remaining() >= mVideoDecodeParams.getNormalDataSize()) {
                        mVideoDecoderFrameListener.onVideoBufferDecoded(
                                mVideoDecodeParams, bufferIndex, outputBuffer,
                                mBufferInfo.presentationTimeUs, mBufferInfo.flags
                        );
                    } else {
                        decoder.releaseOutputBuffer(bufferIndex, false);
                    }
                    mLatestDecodedPositionUs = mBufferInfo.presentationTimeUs;
                } else {
                    decoder.releaseOutputBuffer(bufferIndex, doRender);
                }
            } catch (Exception e) {
                Log.e(TAG, " MOVIE.PLAYER onBufferDecoded VIDEO =  ERROR = " + e.getMessage());
            }
        }
    }

    @Override
    public void releaseBuffer(int bufferIndex) {
        // sanity check
        if (bufferIndex == -1) {
            return;
        }

        // Does nothing once clear has released the codec.
        if (mDecoder != null) {
            mDecoder.releaseOutputBuffer(bufferIndex, true);
        }
    }

    @Override
    public PlayResult play() {
        // Stays FAILED unless the extract loop returns without throwing; a stop request therefore
        // also yields FINISHED.
        PlayResult playResult = PlayResult.FAILED;

        mIsStopRequested = false;
        // Extractor setup runs once until clear; the listener receives the duration range and
        // frame rate first, and the draw params it returns shape the decode params.
        if (mExtractor == null) {
            try {
                if (mSourceUri == Uri.EMPTY) {
                    throw new FileNotFoundException("Unable to read " + mSourceUri);
                }
                mExtractor = FFmpegMediaExtractor.getInstance(mContext, mSourceUri, true);
                if (mExtractor == null) {
                    throw new IOException("Failed to instantiate extractor");
                }

                final MediaFormat trackFormat = mExtractor.getTrackFormat();
                mVideoDurationRange = MediaFrameTimestampsProvider.getRangeFor(mSourceUri, mExtractor);
                // fall back to 30 fps when the track has no frame rate
                final int frameRate = trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                        ? trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
                        : 30;

                mVideoDecoderFormatListener.onMetaReceived(mVideoDurationRange, frameRate);

                final VideoDecoder.FormatListener.FormatDrawParams fmt = mVideoDecoderFormatListener.requestDrawParams();
                mVideoDecodeParams = new DecodeParams(trackFormat, fmt.getDrawParams(), fmt.getDrawSize());
                mVideoKeyFrameTimestamps = MediaFrameTimestampsProvider.getKeyFramesFor(mSourceUri, mExtractor);

            } catch (IOException e) {
                Log.w(TAG, "Error!", e);
                // Cleared so the next play call retries extractor setup from scratch.
                mExtractor = null;
                return playResult;
            }
        }

        if (mDecoder == null) {
            try {
                final MediaFormat trackFormat = mExtractor.getTrackFormat();
                final String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                mDecoder = MediaCodec.createDecoderByType(mime);
                // decoding into buffers: request YUV420 semi-planar output
                if (mOutputSurface == null) {
                    trackFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                }
                // A null surface makes the codec write to buffers; otherwise it renders into the
                // surface.
                mDecoder.configure(trackFormat, mOutputSurface, null, 0);
                mDecoder.start();
            } catch (IOException | MediaCodec.CodecException e) {
                Log.w(TAG, "Error!", e);
                // The codec is released when creation succeeded but configure or start failed, and
                // the field is cleared so the next play retries.
                if (mDecoder != null) {
                    mDecoder.release();
                }
                mDecoder = null;
                return playResult;
            }
        }

        try {
            // Runs on the caller's thread and blocks until end of stream, a stop request or an
            // exception.
            doExtract(mExtractor, mDecoder);
            playResult = PlayResult.FINISHED;
        } catch (Exception e) {
            Log.w(TAG, "Error!", e);
        }

        return playResult;
    }
}
