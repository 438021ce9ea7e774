/*
 * Re-encodes lists of video ranges into new video files and returns one range describing each
 * output. For each Params item, doTrim creates a muxer whose encoder input surface is wrapped as
 * an EGL window surface on one EglCore shared by all items. It then runs a VideoTrimWork for each
 * source range, shifting each range by the time offsets of those before it. When all ranges are
 * done it stops the muxer and reads the finished file's duration. cancel() sets a flag that is
 * checked between items and between ranges.
 */
package com.fenriro.sdk.ve.processing;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.ParcelUuid;
import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.core.domain.VideoSourceType;
import com.fenriro.sdk.core.encoding.AudioEncodeData;
import com.fenriro.sdk.core.encoding.EncoderAudioSenderThreadFactory;
import com.fenriro.sdk.core.encoding.MediaMuxerWrapper;
import com.fenriro.sdk.core.encoding.sync.EncoderVideoAudioSync;
import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.gl.EglCore;
import com.fenriro.sdk.core.gl.WindowSurface;
import com.fenriro.sdk.core.media.DurationExtractor;
import com.fenriro.sdk.core.media.RecordingParams;
import com.fenriro.sdk.ve.VETaskException;
import com.fenriro.sdk.ve.data.VideoDrawParams;
import com.fenriro.sdk.ve.domain.VideoRecordRange;
import com.fenriro.sdk.ve.gl.GLSimpleDrawer;
import com.fenriro.sdk.ve.media.VideoDecoderFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class TrimmerTask {

    private final Context context;
    private final VideoDecoderFactory mVideoDecoderFactory;
    private final DurationExtractor mVideoDurationExtractor;

    /**
     * Volatile because cancel() can be called from another thread while execute() runs; a
     * VideoTrimWork already running is not interrupted.
     */
    private volatile boolean canceled = false;

    // public

    public TrimmerTask(@NonNull Context context,
                       @NonNull VideoDecoderFactory videoDecoderFactory,
                       @NonNull DurationExtractor videoDurationExtractor) {
        this.context = context;
        mVideoDecoderFactory = videoDecoderFactory;
        mVideoDurationExtractor = videoDurationExtractor;
    }

    public void cancel() {
        this.canceled = true;
    }

    @NonNull
    public List<VideoRecordRange> execute(@NonNull List<Params> params) throws VETaskException {
        return trim(params);
    }

    // private

    @NonNull
    private List<VideoRecordRange> trim(@NonNull List<Params> params) throws VETaskException {
        // One EglCore serves every output. It is released here on success and on cancel between
        // items; doTrim releases it itself on its failure paths.
        List<VideoRecordRange> result = new ArrayList<>(params.size());
        EglCore eglCore = new EglCore(null, 2);
        for (Params item : params) {
            if (canceled) {
                eglCore.release();
                throw new VETaskException("Canceled", null);
            }
            VideoRecordRange videoRange = doTrim(eglCore,
                    item.size,
                    item.targetFile.getAbsolutePath(),
                    item.removeAudio,
                    item.videoRanges);
            result.add(videoRange);
        }

        eglCore.release();
        return result;
    }

    @NonNull
    private VideoRecordRange doTrim(@NonNull EglCore eglCore,
                                    @NonNull Size size,
                                    @NonNull String targetFile,
                                    boolean removeAudio,
                                    @NonNull List<VideoRecordRange> list) throws VETaskException {
        VideoRecordRange videoRange;
        EncoderVideoAudioSync encoderVideoAudioSync = new EncoderVideoAudioSync();

        BnBGLUtils.checkGlError("Prepare GL in Export Thread");

        AudioEncodeData audioEncodeData;
        // With removeAudio the muxer gets empty audio data; otherwise it gets a single buffer
        // source built from Uri.EMPTY.
        if (removeAudio) {
            audioEncodeData = AudioEncodeData.getEmpty();
        } else {
            audioEncodeData = AudioEncodeData.getSingleBufferSource(Uri.EMPTY);
        }

        MediaMuxerWrapper mediaMuxerWrapper;
        try {
            mediaMuxerWrapper = new MediaMuxerWrapper(
                    null,
                    null,
                    new EncoderAudioSenderThreadFactory(audioEncodeData.getSources()),
                    targetFile,
                    audioEncodeData,
                    encoderVideoAudioSync,
                    0L,
                    1f,
                    RecordingParams.prepareVideoFormatForRecording(size, 1f),
                    size
            );
            mediaMuxerWrapper.prepare();
        } catch (Exception e) {
            eglCore.release();
            throw new VETaskException("Cannot create video!", e);
        }
        // Frames drawn on this window surface go to the encoder's input surface; it is made
        // current only after recording starts.
        final WindowSurface eglSurface = new WindowSurface(eglCore, mediaMuxerWrapper.getInputSurface(), true);

        List<VideoRecordRange> videoRangeList = list;
        mediaMuxerWrapper.startRecording();
        eglSurface.makeCurrent();
        initGLDefaults(size);

        GLSimpleDrawer glSimpleDrawer = new GLSimpleDrawer();
        // Accumulates the offset that each VideoTrimWork reports, so each range starts after the
        // previous ones. If the first two ranges report 2 and 3 units, the third starts at 5.
        long initialTimeOffset = 0;
        for (VideoRecordRange videoRecordRange : videoRangeList) {
            // On cancel the muxer is stopped and waited on before the surface, drawer and context
            // are released.
            if (canceled) {
                mediaMuxerWrapper.stopRecording();
                mediaMuxerWrapper.waitForFinish();
                eglSurface.release();
                glSimpleDrawer.release();
                eglCore.release();
                throw new VETaskException("Canceled", null);
            }

            final Uri sourceFile = videoRecordRange.getSourceUri();

            // Play bounds are converted from milliseconds to nanoseconds; 1,500 ms becomes
            // 1,500,000,000 ns.
            VideoTrimWork videoTrimWork = new VideoTrimWork(
                    context,
                    mVideoDecoderFactory,
                    initialTimeOffset,
                    CoreTimeUtils.milli2nano(videoRecordRange.getPlayFromMs()),
                    CoreTimeUtils.milli2nano(videoRecordRange.getPlayToMs()),
                    audioEncodeData,
                    sourceFile,
                    mediaMuxerWrapper,
                    eglSurface, encoderVideoAudioSync, glSimpleDrawer,
                    size,
                    videoRecordRange.getRotation(),
                    videoRecordRange.getDrawParams());

            videoTrimWork.process();
            final Long timeOffset = videoTrimWork.getTimeOffset();
            // A null offset means the range could not be processed; the whole output is abandoned.
            if (timeOffset == null) {
                mediaMuxerWrapper.stopRecording();
                mediaMuxerWrapper.waitForFinish();
                eglSurface.release();
                glSimpleDrawer.release();
                eglCore.release();
                throw new VETaskException("Could not process video = " + sourceFile, null);
            } else {
                initialTimeOffset += timeOffset;
            }
        }

        mediaMuxerWrapper.stopRecording();
        // Waiting for the muxer to finish ensures the file is complete before its duration is read
        // below.
        mediaMuxerWrapper.waitForFinish();
        eglSurface.release();

        // The EglCore is kept alive because trim reuses it for the next Params item.
        glSimpleDrawer.release();

        try {
            // The result covers the whole new file from 0 to its duration. Rotation and draw
            // params of the sources were passed to VideoTrimWork, and the result records
            // ROTATION_0 and default draw params.
            final Uri sourceUri = Uri.fromFile(new File(targetFile));
            final long duration = mVideoDurationExtractor.extractDurationMilliSec(context, sourceUri, null);
            videoRange = new VideoRecordRange(
                    new ParcelUuid(UUID.randomUUID()),
                    duration,
                    1f,
                    sourceUri,
                    "video/mp4",
                    0,
                    duration,
                    Rotation.ROTATION_0,
                    VideoDrawParams.getDefault(),
                    VideoSourceType.GALLERY);
        } catch (IOException | IllegalArgumentException e) {
            eglCore.release();
            throw new VETaskException("Cannot create video!", e);
        }

        return videoRange;
    }

    /**
     * Sets the GL state needed before drawing: no culling, no depth test, no blending, a full-size
     * viewport and a transparent black clear color.
     */
    private static void initGLDefaults(@NonNull Size size) {
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    /**
     * Describes one output file: its source ranges, target path, whether to drop audio and the
     * frame size. Two Params are equal when all four fields are equal.
     */
    public static final class Params {

        private final List<VideoRecordRange> videoRanges;
        private final File targetFile;
        private final boolean removeAudio;
        private final Size size;

        public Params(@NonNull List<VideoRecordRange> videoRanges,
                      @NonNull File targetFile,
                      boolean removeAudio,
                      @NonNull Size size) {

            this.videoRanges = videoRanges;
            this.targetFile = targetFile;
            this.removeAudio = removeAudio;
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return removeAudio == params.removeAudio &&
                    videoRanges.equals(params.videoRanges) &&
                    targetFile.equals(params.targetFile) &&
                    size.equals(params.size);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoRanges, targetFile, removeAudio, size);
        }
    }

}
