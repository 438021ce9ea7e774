package com.fenriro.sdk.ve.ext;

import android.media.AudioFormat;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.core.media.RecordingParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio buffer sizes and positions for PCM data, and media times changed by a playback speed
 * (a speed of 2 halves a duration).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static int getBytesPerSample(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                return 3;
            case AudioFormat.ENCODING_PCM_32BIT:
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 2;
        }
    }

    /** Byte offset of a time in 16-bit PCM with the given channel count and sample rate. */
    public static int audioTimeSec2BufferPosition(double seconds, int channelCount, int sampleRate) {
        return (int) (seconds * sampleRate) * channelCount * RecordingParams.getAudioFormatBytes();
    }

    /** A zeroed (silent) 16-bit PCM buffer long enough for the duration. */
    public static ByteBuffer allocateAudioBuffer(long durationNs, int channelCount, int sampleRate) {
        int size = audioTimeSec2BufferPosition(CoreTimeUtils.nano2sec(durationNs), channelCount, sampleRate);
        return ByteBuffer.allocateDirect(Math.max(size, 0)).order(ByteOrder.nativeOrder());
    }

    /** allocateAudioBuffer in the recording format. */
    public static ByteBuffer allocateUsualAudioBuffer(long durationNs) {
        return allocateAudioBuffer(durationNs, RecordingParams.getChannelCount(), RecordingParams.getAudioSampleRate());
    }

    /** The recording-format byte position of a time, rounded down to a whole block. */
    public static int audioTimeNanoSec2BufferPositionBlocked(long timeNs, int blockSize) {
        int position = RecordingParams.audioTimeNanoSec2BufferPosition(timeNs);
        return position - position % blockSize;
    }

    public static long milli2nanoWithSpeed(long ms, float speed) {
        return (long) (CoreTimeUtils.milli2nano(ms) / speed);
    }

    public static long getCorrectedTime(int timeNs, float speed) {
        return (long) (timeNs / speed);
    }
}
