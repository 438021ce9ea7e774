package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.nio.ByteBuffer
import ly.img.android.IMGLY

/**
 * Reads one track of a media file, the first whose mime type starts with [mimePrefix] ("audio/", "video/"):
 * its samples as they are stored ([pullNextSampleData], to copy them), or decoded to raw data
 * ([pullNextRawData], PCM for sound).
 */
class MediaDecoder(uri: Uri, mimePrefix: String) {

    companion object {
        private const val TIMEOUT_IN_MICROSECONDS = 10_000L
        private const val DEFAULT_SAMPLE_BUFFER_SIZE = 1024 * 1024
    }

    private val extractor = MediaExtractor().apply { setDataSource(IMGLY.getAppContext(), uri, null) }
    private val trackIndex = (0 until extractor.trackCount).firstOrNull {
        extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true
    } ?: run {
        extractor.release()
        throw IllegalArgumentException("No $mimePrefix track in $uri")
    }
    private val format: MediaFormat = extractor.getTrackFormat(trackIndex)

    private var codec: MediaCodec? = null
    private var inputDone = false
    private var outputDone = false
    private var outputFormat: MediaFormat? = null

    init {
        extractor.selectTrack(trackIndex)
    }

    /** The track's format as stored. */
    fun streamingFormat(): MediaFormat = format

    /** The format of the decoded data; the stored one until the decoder has told its own. */
    val rawFormat: MediaFormat
        get() = outputFormat ?: format

    /** A buffer that holds the largest sample of the track. */
    fun createSampleBuffer(): ByteBuffer = ByteBuffer.allocateDirect(
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else DEFAULT_SAMPLE_BUFFER_SIZE
    )

    /** Reads the next stored sample into [buffer] and describes it in [info]; at the end, [info] is flagged end of stream. */
    fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        buffer.clear()
        val size = extractor.readSampleData(buffer, 0)
        if (size < 0) {
            info.set(0, 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        } else {
            // MediaExtractor.SAMPLE_FLAG_SYNC has the value of MediaCodec.BUFFER_FLAG_KEY_FRAME.
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC)
            buffer.position(0)
            buffer.limit(size)
            extractor.advance()
        }
    }

    private fun decoder(): MediaCodec = codec ?: MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!).also {
        try {
            it.configure(format, null, null, 0)
            it.start()
        } catch (e: Exception) {
            it.release()
            throw e
        }
        codec = it
    }

    /**
     * Decodes until one buffer of raw data is out and hands it to [block] with its description; the last one
     * carries the end-of-stream flag. Returns whether more data follows.
     */
    fun pullNextRawData(block: (MediaCodec.BufferInfo, ByteArray) -> Unit): Boolean {
        val decoder = decoder()
        val info = MediaCodec.BufferInfo()
        while (!outputDone) {
            if (!inputDone) {
                val inputIndex = decoder.dequeueInputBuffer(TIMEOUT_IN_MICROSECONDS)
                if (inputIndex >= 0) {
                    val input = decoder.getInputBuffer(inputIndex)!!
                    val size = extractor.readSampleData(input, 0)
                    if (size < 0) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        inputDone = true
                    } else {
                        decoder.queueInputBuffer(inputIndex, 0, size, extractor.sampleTime, 0)
                        extractor.advance()
                    }
                }
            }
            val outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_IN_MICROSECONDS)
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormat = decoder.outputFormat
            } else if (outputIndex >= 0) {
                val output = decoder.getOutputBuffer(outputIndex)!!
                val data = ByteArray(info.size)
                output.position(info.offset)
                output.get(data)
                decoder.releaseOutputBuffer(outputIndex, false)
                outputDone = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                if (data.isNotEmpty() || outputDone) {
                    block(info, data)
                    return !outputDone
                }
            }
        }
        return false
    }

    /** Goes back or ahead to the sync sample at or before [timeInMicroseconds]. */
    fun seekTo(timeInMicroseconds: Long) {
        extractor.seekTo(timeInMicroseconds, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        codec?.flush()
        inputDone = false
        outputDone = false
    }

    fun release() {
        codec?.let {
            it.stop()
            it.release()
        }
        codec = null
        extractor.release()
    }
}
