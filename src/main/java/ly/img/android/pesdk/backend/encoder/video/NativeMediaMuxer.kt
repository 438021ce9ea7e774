package ly.img.android.pesdk.backend.encoder.video

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes the tracks of its encoders into one MP4 file at [outputPath]. The platform muxer starts once each
 * encoder added with [addEncoder] has added its track; samples are written only after that ([muxerStarted]).
 */
class NativeMediaMuxer(outputPath: String) {
    private val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    private val encoders = ArrayList<CodecEncoder>()
    private var trackCount = 0

    @Volatile
    var muxerStarted = false
        private set

    @Synchronized
    fun addEncoder(encoder: CodecEncoder) {
        encoders.add(encoder)
    }

    @Synchronized
    fun addTrack(format: MediaFormat): Int {
        val trackIndex = muxer.addTrack(format)
        trackCount++
        if (trackCount == encoders.size) {
            muxer.start()
            muxerStarted = true
        }
        return trackIndex
    }

    @Synchronized
    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        muxer.writeSampleData(trackIndex, buffer, info)
    }
}
