/*
 * Central audio and video encoding settings for recording and export. Audio is fixed at 48 kHz
 * stereo 16-bit PCM encoded as AAC, and several helpers convert between byte offsets in that PCM
 * stream and timestamps. Video formats come from prepareVideoFormatForRecording or
 * prepareVideoFormatForExport, which pass through prepareVideoFormat. That method tries each
 * CodecType of a CodecConfiguration through createVideoFormat, which calls getBitrateBps, and
 * keeps the first one an installed encoder accepts. The class is static-only and keeps no mutable
 * state.
 */
package com.fenriro.sdk.core.media;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.ext.VideoResolutionUtils;

import java.util.concurrent.TimeUnit;

public final class RecordingParams {
    private static final String TAG = "RecordingParams";

    /**
     * Used only as the alignment step in alignSampleSize. It equals one stereo 16-bit frame (2
     * channels x 2 bytes), which is a different quantity from AUDIO_FORMAT_BYTES.
     */
    private static final int AUDIO_SAMPLE_SIZE = 4;
    private static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Both sides of the comparison are the same constant, so this is always 2 bytes per sample.
     */
    private static final int AUDIO_FORMAT_BYTES = AudioFormat.ENCODING_PCM_16BIT == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
    private static final int AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_BIT_RATE = 128 * 1024;
    private static final int AUDIO_SAMPLE_RATE = 48000;
    private static final int AUDIO_CHANNEL_COUNT = 2;
    /**
     * 48000 bytes, which is a quarter second of 16-bit stereo audio at 192000 bytes per second.
     */
    private static final int AUDIO_MAX_INPUT_SIZE = AUDIO_SAMPLE_RATE;
    private static final String AUDIO_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    private static final int VIDEO_FRAME_RATE = 30;
    /**
     * At 30 fps, one sixth of a second is about one key frame every 5 frames. Before API 25 this
     * value is rounded and raised to at least 1 second, in createVideoFormat.
     */
    private static final float VIDEO_RECORDING_I_FRAME_INTERVAL = 1f / 6f;
    private static final float VIDEO_EXPORT_I_FRAME_INTERVAL = 2f;

    /**
     * Rounds down to a multiple of 4, for example 1003 becomes 1000. It is applied both to
     * timestamps and to byte positions, so byte results always fall on a whole stereo frame.
     */
    private static long alignSampleSize(long timeInNano) {
        return timeInNano - (timeInNano % getAudioSampleSize());
    }

    /**
     * Bytes are divided by 4 (2 bytes x 2 channels) to get frames, then frames are converted at
     * 48000 per second. The long multiply happens before the divide to avoid losing precision.
     * Example: 19200 bytes gives 4800 frames, which is 100000 microseconds.
     */
    public static long audioBufferPosition2TimeMicroSec(int position) {
        int sampleSize = RecordingParams.getAudioFormatBytes();
        long samplesCount = position / (sampleSize * RecordingParams.getChannelCount());

        long time = TimeUnit.SECONDS.toMicros(1) * samplesCount / RecordingParams.getAudioSampleRate();
        return alignSampleSize(time);
    }

    /**
     * The same conversion in nanoseconds. Example: 4 bytes is 1 frame, 1e9 / 48000 = 20833 ns, and
     * alignment gives 20832.
     */
    public static long audioBufferPosition2TimeNanoSec(int position) {
        int sampleSize = RecordingParams.getAudioFormatBytes();
        long samplesCount = position / (sampleSize * RecordingParams.getChannelCount());

        long time = TimeUnit.SECONDS.toNanos(1) * samplesCount / RecordingParams.getAudioSampleRate();
        return alignSampleSize(time);
    }

    /**
     * Converts to seconds, then multiplies by 192000 bytes per second, rounds, and aligns down to
     * 4 bytes. Example: 500 ms gives 96000. The int cast limits the useful range to about 11184
     * seconds.
     */
    public static int audioTimeNanoSec2BufferPosition(long time) {
        double seconds = CoreTimeUtils.nano2sec(time);
        return (int) alignSampleSize((int) Math.round(seconds * RecordingParams.getAudioFormatBytes()
                * RecordingParams.getChannelCount() * RecordingParams.getAudioSampleRate()));
    }

    /**
     * The same as audioTimeNanoSec2BufferPosition, but takes seconds directly. Example: 0.25 gives
     * 48000.
     */
    public static int audioTimeSec2BufferPosition(double seconds) {
        return (int) alignSampleSize((int) Math.round(seconds * RecordingParams.getAudioFormatBytes()
            * RecordingParams.getChannelCount() * RecordingParams.getAudioSampleRate()));
    }

    /**
     * Builds a surface-input video format at 30 fps with the bitrate from getBitrateBps. The
     * codec's profile and level are added only when the CodecType defines them; a null leaves the
     * encoder default in place.
     */
    @NonNull
    public static MediaFormat createVideoFormat(
            @NonNull Size previewSize,
            @NonNull CodecType codecType,
            float bitrateFactor,
            boolean useBiggerBitrate,
            boolean isVideoExport
    ) {
        MediaFormat videoFormat = MediaFormat.createVideoFormat(
                codecType.getMimeType(),
                previewSize.getWidth(),
                previewSize.getHeight()
        );

        videoFormat.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        );

        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_CAPTURE_RATE, VIDEO_FRAME_RATE);

        int bitRate = getBitrateBps(
                previewSize.getWidth(),
                previewSize.getHeight(),
                codecType,
                bitrateFactor,
                useBiggerBitrate
        );
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

        if (codecType.getProfile() != null) {
            videoFormat.setInteger(MediaFormat.KEY_PROFILE, codecType.getProfile());
        }

        int currentApi = Build.VERSION.SDK_INT;
        if (codecType.getLevel() != null) {
            videoFormat.setInteger(MediaFormat.KEY_LEVEL, codecType.getLevel());
        }

        float iFrameInterval;
        if (isVideoExport) {
            iFrameInterval = VIDEO_EXPORT_I_FRAME_INTERVAL;
        } else {
            iFrameInterval = VIDEO_RECORDING_I_FRAME_INTERVAL;
        }

        // The float key interval is accepted from API 25. Older devices take an int, so 1/6 rounds
        // to 0 and is raised to 1 second, while the export value of 2 stays 2.
        if (currentApi >= Build.VERSION_CODES.N_MR1) {
            videoFormat.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        } else {
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Math.max(1, Math.round(iFrameInterval)));
        }
        return videoFormat;
    }

    /**
     * AAC-LC at 48 kHz stereo, 131072 bps, with the input buffer cap from AUDIO_MAX_INPUT_SIZE.
     */
    public static MediaFormat getAudioFormat() {
        MediaFormat audioFormat = MediaFormat.createAudioFormat(getAudioMIME(), getAudioSampleRate(), getChannelCount());

        audioFormat.setString(MediaFormat.KEY_MIME, getAudioMIME());
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AUDIO_CHANNEL_CONFIG);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AUDIO_CHANNEL_COUNT);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AUDIO_MAX_INPUT_SIZE);

        return audioFormat;
    }

    /**
     * 4 - PCM_32BIT and PCM_FLOAT
     * 2 - PCM_16BIT
     * 1 - PCM_8BIT
     *
     * @return audio sample size in bytes
     */
    public static int getAudioSampleSize() {
        return AUDIO_SAMPLE_SIZE;
    }

    public static int getAudioFormatEncoding() {
        return AUDIO_FORMAT_ENCODING;
    }

    public static int getAudioFormatBytes() {
        return AUDIO_FORMAT_BYTES;
    }

    public static int getChannelConfig() {
        return AUDIO_CHANNEL_CONFIG;
    }

    public static String getAudioMIME() {
        return AUDIO_MIME_TYPE;
    }

    public static int getAudioSampleRate() {
        return AUDIO_SAMPLE_RATE;
    }

    public static int getChannelCount() {
        return AUDIO_CHANNEL_COUNT;
    }

    /**
     * 48000 x 2 x 2 = 192000 bytes per second, so getOneMilliSizeBytes returns 192.
     */
    public static int getOneSecondsBytes() {
        return getAudioSampleRate() * getChannelCount() * getAudioFormatBytes();
    }

    public static int getOneMilliSizeBytes() {
        return getOneSecondsBytes() / 1000;
    }

    public static int getVideoFrameRate() {
        return VIDEO_FRAME_RATE;
    }

    /**
     * Audio bitrate (131072) plus the H.264 baseline video bitrate for w x h. The bigger-bitrate
     * formula is never used here.
     */
    public static int getCommonBitRate(int w, int h, float bitrateFactor) {
        boolean useBiggerBitrate = false;
        return AUDIO_BIT_RATE + getBitrateBps(
                w,
                h,
                CodecType.H264_BASELINE,
                bitrateFactor,
                useBiggerBitrate
        );
    }

    /**
     * The result is in bits per second, because each formula ends with *1024. With
     * useBiggerBitrate the full area is used: 1920x1080 gives 2073600*16/9/175*1024, about
     * 21570706. Otherwise the smaller side is looked up through VideoResolutionUtils.findBitrate,
     * and the H.265 main result is divided by 1.5, truncating.
     */
    private static int getBitrateBps(
            int width,
            int height,
            CodecType codec,
            float bitrateFactor,
            boolean useBiggerBitrate
    ) {
        int newKbps;
        if (useBiggerBitrate) {
            newKbps = Math.round((((float) width * height * 16f / 9f) / 175f) * 1024f);
        } else {
            int smallSide = Math.min(height, width);
            newKbps = VideoResolutionUtils.findBitrate(smallSide);
            // no predefined bitrate for this side, compute it
            if (newKbps == -1) {
                // Squares the small side. Example: 1080 gives 1166400*16/9/175*1024, about
                // 12133522.
                newKbps = Math.round(((smallSide * smallSide * 16f / 9f) / 175f) * 1024f);
            }
            // H.265 main profile gets a smaller bitrate
            if (codec == CodecType.H265_MAIN) {
                newKbps = (int) (newKbps / 1.5);
            }
        }

        // Applies three quarters of the factor's distance from 1: a factor of 1 leaves n
        // unchanged, 2 gives 1.75n, and 0 gives 0.25n.
        newKbps = Math.round((bitrateFactor - 1f) * newKbps * 3f / 4f + newKbps);

        return newKbps;
    }

    /**
     * Export uses CodecConfiguration.getConfiguration(), while recording always uses BASELINE.
     * Types are tried in array order and the first with a matching encoder wins.
     */
    private static MediaFormat prepareVideoFormat(
            @NonNull Size previewSize,
            float bitrateFactor,
            boolean useBiggerBitrate,
            boolean isVideoExport
    ) {
        CodecConfiguration codecType;
        if (isVideoExport) {
            codecType = CodecConfiguration.getConfiguration();
        } else {
            codecType = CodecConfiguration.BASELINE;
        }
        CodecType[] availableTypes = codecType.getAvailableTypes();
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (CodecType codec : availableTypes) {
            MediaFormat newFormat = createVideoFormat(
                    previewSize,
                    codec,
                    bitrateFactor,
                    useBiggerBitrate,
                    isVideoExport
            );
            if (codecList.findEncoderForFormat(newFormat) != null) {
                Log.d(TAG, "Choose codec " + codec.name());
                return newFormat;
            }
        }

        // Reached when no listed type has an encoder. This format is returned without checking for
        // an encoder.
        return createVideoFormat(
                previewSize,
                CodecType.H264_BASELINE_FALLBACK,
                bitrateFactor,
                useBiggerBitrate,
                isVideoExport
        );
    }

    /**
     * Recording always uses the area-independent bitrate path and the short key-frame interval.
     */
    @NonNull
    public static MediaFormat prepareVideoFormatForRecording(
            @NonNull Size previewSize,
            float bitrateFactor
    ) {
        boolean useBiggerBitrate = false;
        boolean isVideoExport = false;

        return prepareVideoFormat(previewSize, bitrateFactor, useBiggerBitrate, isVideoExport);
    }

    /**
     * Export uses the 2-second key-frame interval and lets the caller choose the bigger bitrate
     * formula.
     */
    @NonNull
    public static MediaFormat prepareVideoFormatForExport(
            @NonNull Size previewSize,
            float bitrateFactor,
            boolean useBiggerBitrate
    ) {
        boolean isVideoExport = true;

        return prepareVideoFormat(previewSize, bitrateFactor, useBiggerBitrate, isVideoExport);
    }

    private RecordingParams() {
    }
}
