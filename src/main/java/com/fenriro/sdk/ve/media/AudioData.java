/*
 * Holds a block of 16-bit audio samples with its channel count, sample rate and duration, exposing
 * the same memory as bytes and as native-order shorts.
 */
package com.fenriro.sdk.ve.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioData {

    private final ByteBuffer byteBuffer;
    private final ShortBuffer shortBuffer;
    private final int channels;
    private final int sampleRate;
    private final long durationNs;

    public AudioData(ByteBuffer byteBuffer, int channels, int sampleRate, long durationNs) {
        // Rewinding first makes the short view start at the buffer's beginning; order also changes
        // the byte order of the passed buffer itself.
        byteBuffer.rewind();
        this.byteBuffer = byteBuffer;
        this.shortBuffer = byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.durationNs = durationNs;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public ShortBuffer getShortBuffer() {
        return shortBuffer;
    }

    /**
     * The array is sized by the short view's capacity, and the native copy is given the byte
     * buffer's full capacity, regardless of its position or limit.
     */
    public short[] getShortsArray() {
        final short[] dst = new short[shortBuffer.capacity()];
        copyData(byteBuffer, dst, byteBuffer.capacity());
        return dst;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getDurationNs() {
        return durationNs;
    }

    @Override
    public String toString() {
        return "AudioData{" +
                "byteBuffer=" + byteBuffer +
                ", shortBuffer=" + shortBuffer +
                ", channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", durationNs=" + durationNs +
                '}';
    }

    /**
     * Called with the byte capacity as the length argument.
     */
    private static native void copyData(ByteBuffer srcClone, short[] dest, int length);
}
