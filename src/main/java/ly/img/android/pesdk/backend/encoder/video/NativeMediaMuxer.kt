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
    private var endedTrackCount = 0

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
        // An empty buffer only carries the end-of-stream flag and is counted, not written.
        if (info.size > 0) muxer.writeSampleData(trackIndex, buffer, info)
        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            endedTrackCount++
            if (endedTrackCount == encoders.size) {
                muxerStarted = false
                muxer.stop()
                muxer.release()
            }
        }
    }
}
