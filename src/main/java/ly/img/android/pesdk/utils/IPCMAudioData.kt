package ly.img.android.pesdk.utils

/**
 * Sound as 16-bit PCM that is read by sample index: an index counts frames (one sample per channel) at the
 * sample rate the reader asks for.
 */
interface IPCMAudioData {
    /** Decodes ahead, so that a read from [minIndex] on (at [destinationSampleRate]) finds its samples. */
    fun fillBuffer(startIndex: Long, minIndex: Long, destinationSampleRate: Int)

    /**
     * Fills [buffer] (interleaved, [destinationOutputChannelCount] channels) with the frames from [startIndex]
     * on, at [destinationSampleRate]; returns the index after the last frame read.
     */
    fun readData(buffer: ShortArray, startIndex: Long, destinationSampleRate: Int, destinationOutputChannelCount: Int): Long

    /** Moves the decoding to [startTimeInNano], so reads from there need no decoding from far away. */
    fun seek(startTimeInNano: Long)

    fun release()
}
