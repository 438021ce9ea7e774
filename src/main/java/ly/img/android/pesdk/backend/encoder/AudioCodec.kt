package ly.img.android.pesdk.backend.encoder

import android.media.MediaCodec
import android.media.MediaFormat

/**
 * An audio encoder fed with PCM in byte buffers: the configured platform codec [native] (such as one from
 * `MediaUtils.Audio.configureMatchingEncoderFor`).
 */
class AudioCodec(val native: MediaCodec) {

    /** The format the codec was configured with (sample rate, channel count...). */
    val format: MediaFormat
        get() = native.inputFormat

    private var lastPresentationTimeUs = 0L

    fun start() = native.start()

    fun stop() = native.stop()

    fun release() = native.release()

    fun dequeueInputBuffer(timeoutUs: Long): Int = native.dequeueInputBuffer(timeoutUs)

    fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        lastPresentationTimeUs = presentationTimeUs
        native.queueInputBuffer(index, offset, size, presentationTimeUs, flags)
    }

    fun dequeueOutputBuffer(info: MediaCodec.BufferInfo, timeoutUs: Long): Int = native.dequeueOutputBuffer(info, timeoutUs)

    fun releaseOutputBuffer(index: Int, render: Boolean) = native.releaseOutputBuffer(index, render)

    /**
     * Ends the input. MediaCodec's own signalEndOfInputStream serves only a codec fed from a surface, so a
     * buffer-fed codec gets an empty buffer flagged end of stream, at the time of the last one.
     */
    fun signalEndOfInputStream() {
        val index = native.dequeueInputBuffer(TIMEOUT_IN_MICROSECONDS)
        check(index >= 0) { "No input buffer for the end of stream" }
        native.queueInputBuffer(index, 0, 0, lastPresentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    companion object {
        private const val TIMEOUT_IN_MICROSECONDS = 500000L
    }
}
