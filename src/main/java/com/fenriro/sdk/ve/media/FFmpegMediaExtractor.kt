/*
 * Reads encoded samples of one audio or video track through a native handle. getInstance returns
 * null when nativeInit gives 0. Otherwise construction calls nativeLoadFormat, and the private
 * @Keep format methods exist for native code to call and set trackFormat. Callers then read
 * samples with readSampleData, sampleTime and isKeyFrame, step forward with advance, and finish
 * with release.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import androidx.annotation.Keep
import java.nio.ByteBuffer
import kotlin.properties.Delegates

class FFmpegMediaExtractor private constructor(private val handle: Long){

    companion object {
        init {
            System.loadLibrary("native-ve-sdk")
        }

        @JvmStatic
        fun getInstance(context: Context, uri: Uri, video: Boolean) =
            nativeInit(FFmpegHelper.getSafPathForRead(context, uri) ?: "", video)
                .takeIf { it != NO_HANDLE }
                ?.let { FFmpegMediaExtractor(it) }

        private const val NO_HANDLE = 0L
        private external fun nativeInit(path: String, video: Boolean): Long
    }

    /**
     * Reading it before a format callback has set it throws IllegalStateException.
     */
    var trackFormat: MediaFormat by Delegates.notNull()
        private set

    init {
        nativeLoadFormat(handle)
    }


    @Keep
    private fun onAudioFormatLoaded(codecName: String, sampleRate: Int, channels: Int, duration: Long, csd: ByteArray?) {
        // The codec name is prefixed with audio/, so aac gives audio/aac, and the whole csd array
        // is stored as csd-0.
        MediaFormat.createAudioFormat("audio/$codecName", sampleRate, channels)
            .apply {
                setLong(MediaFormat.KEY_DURATION, duration)
                if (csd != null) {
                    setByteBuffer("csd-0", ByteBuffer.wrap(csd))
                }
            }
            .let { trackFormat = it }
    }

    @Keep
    private fun onVideoFormatLoaded(
        codecName: String,
        width: Int,
        height: Int,
        rotationDegrees: Int,
        frameRate: Float,
        duration: Long,
        csd: ByteArray?) {
        // The MIME type comes from VideoFormatParser, which also splits csd into parts stored as
        // csd-0, csd-1 and so on; with no csd, nothing is stored.
        val mimeType = VideoFormatParser.parseMime(codecName)

        MediaFormat.createVideoFormat(mimeType, width, height)
            .apply {
                setInteger(MediaFormat.KEY_ROTATION, rotationDegrees)
                // The frame rate is truncated, so 29.97 becomes 29.
                setInteger(MediaFormat.KEY_FRAME_RATE, frameRate.toInt())
                setLong(MediaFormat.KEY_DURATION, duration)
                setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, VideoFormatParser.parseMaxInputSize(mimeType, width, height))
                (csd?.let { VideoFormatParser.parseCsd(mimeType, it) } ?: emptyList()).forEachIndexed { index, bytes ->
                    setByteBuffer("csd-$index", ByteBuffer.wrap(bytes))
                }
            }
            .let { trackFormat = it }
    }

    private external fun nativeLoadFormat(handle: Long)

    fun advance(): Boolean = nativeAdvance(handle)

    val sampleTime: Long get() = getCurrentSampleTime(handle)

    private external fun getCurrentSampleTime(handle: Long): Long

    val isKeyFrame: Boolean get() = isCurrentSampleIFrame(handle)

    private external fun isCurrentSampleIFrame(handle: Long): Boolean

    fun readSampleData(buffer: ByteBuffer): Int {
        // The buffer is filled from its start. Afterwards position is 0 and limit is the size,
        // such as 1200, or 0 when native returns -1, which is passed back to the caller.
        buffer.rewind()
        val size = readCurrentSamples(handle, buffer)
        buffer.position(0)
        buffer.limit(if (size != -1) size else 0)
        return size
    }

    private external fun readCurrentSamples(handle: Long, buffer: ByteBuffer): Int


    fun release() = nativeRelease(handle)

    fun seekTo(positionUs: Long) = nativeSeekTo(handle, positionUs)

    private external fun nativeAdvance(handle: Long): Boolean
    private external fun nativeRelease(handle: Long)
    private external fun nativeSeekTo(handle: Long, positionUs: Long)
}
