/*
 * Wraps a video decoder for one source range and forwards every decoded frame, seek, finish or
 * error to a single Callback as DecodedData. At construction it asks the callback for the output
 * mode, reports the chosen output through onInitialized, and builds the decoder with a format
 * listener that keeps decodeParams and the timestamp range current. It then seeks to the range
 * start. decode() runs the blocking playback on a worker thread, while requestStop and seekTo may
 * be called from any thread, so the shared fields are volatile. dispose() detaches the frame
 * listener, unlocks the surface lock and clears the decoder, then returns the GL resources for the
 * caller to free.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.DecodeParams
import com.fenriro.sdk.ve.media.DecoderOutputBuffer
import com.fenriro.sdk.ve.media.DecoderOutputConfig
import com.fenriro.sdk.ve.media.DecoderOutputSurface
import com.fenriro.sdk.ve.media.MediaDecoder
import com.fenriro.sdk.ve.media.VideoDecoder
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by all instances, so each worker gets a distinct id starting at 1. equals, hashCode and
 * toString rely on it.
 */
private val idGenerator = AtomicInteger()

internal class VideoDecoderWorker(
    context: Context,
    videoDecoderFactory: VideoDecoderFactory,
    private val surfaceLockFactory: () -> DecoderOutputSurface.SurfaceOutputLock,
    drawSize: Size,
    videoRange: VideoRecordRange,
    val callback: Callback,
    drawThreadHandler: Handler?,
) {
    companion object {
        private const val TAG = "VideoDecoderWorker"
    }

    // Objects created only for texture output. dispose hands them back, and the owner must release
    // them because dispose itself does not free them.
    data class ResourcesToClear(
        val texture: Int,
        val surfaceTexture: SurfaceTexture,
        val surfaceLock: DecoderOutputSurface.SurfaceOutputLock,
        val surface: Surface,
    )

    interface Callback {
        @AnyThread
        fun onDataAvailable(worker: VideoDecoderWorker, data: DecodedData)

        fun onInitialized(selectedOutput: DecoderOutputConfig) = Unit

        @AnyThread
        fun useTextureOutput(): Boolean
    }

    val id = idGenerator.incrementAndGet()

    @Volatile
    var videoRange = videoRange
        private set

    // Stays empty until onMetaReceived delivers the source's timestamp range.
    @Volatile
    var videoRangeTimestampsUs = LongRange.EMPTY
        private set

    // Set only when the decoder reports its format. updateVideoRange checks whether it is
    // initialized, but the texture frame listener reads it directly, so it assumes the format
    // arrives before the first frame.
    private lateinit var decodeParams: DecodeParams

    @Volatile
    var isStopRequested = false
        private set

    @Volatile
    var latestSeekPositionUs = 0L
        private set

    private val videoDecoder: VideoDecoder

    private var resourcesToClear: ResourcesToClear? = null

    init {
        val preferableDecoderOutput = getPreferableDecoderOutput(drawThreadHandler)
        callback.onInitialized(preferableDecoderOutput)
        Log.d(TAG, "Select output: $preferableDecoderOutput")
        videoDecoder = videoDecoderFactory.getVideoDecoder(
            context,
            videoRange.sourceUri,
            preferableDecoderOutput,
            object : VideoDecoder.FormatListener {
                // Reads the current videoRange on every call, so a range replaced through
                // updateVideoRange is picked up.
                override fun requestDrawParams() = VideoDecoder.FormatListener.FormatDrawParams(this@VideoDecoderWorker.videoRange.drawParams, drawSize)

                override fun onVideoFormatLoaded(params: DecodeParams) {
                    decodeParams = params
                    // The range's rotation and draw params override what the decoder loaded, in
                    // the same order that updateVideoRange applies them.
                    decodeParams.applyExternalRotate(this@VideoDecoderWorker.videoRange.rotation.angle)
                    decodeParams.drawParams = this@VideoDecoderWorker.videoRange.drawParams
                }

                override fun onMetaReceived(rangeUs: LongRange, frameRate: Int) {
                    videoRangeTimestampsUs = rangeUs
                }

                override fun onSeekPerformed(ptsUs: Long) {
                    callback.onDataAvailable(
                        this@VideoDecoderWorker,
                        DecodedData.SeekPerformed(ptsUs),
                    )
                }
            },
        )
        // Converts the start from milliseconds to microseconds before decode() begins playback,
        // for example 1500 ms becomes 1,500,000 µs.
        videoDecoder.seekTo(CoreTimeUtils.milli2micro(videoRange.playFromMs))
    }

    fun updateVideoRange(newRange: VideoRecordRange) {
        videoRange = newRange
        // Before the format loads there are no params to patch. Because onVideoFormatLoaded reads
        // the videoRange field, it applies this new range when the format arrives.
        if (::decodeParams.isInitialized) {
            decodeParams.applyExternalRotate(videoRange.rotation.angle)
            decodeParams.drawParams = videoRange.drawParams
        }
    }

    private fun getPreferableDecoderOutput(drawThreadHandler: Handler?): DecoderOutputConfig {
        val isTextureOutput = callback.useTextureOutput()

        return if (isTextureOutput) {
            selectDecoderSurfaceOutput(drawThreadHandler)
        } else {
            selectDecoderBufferOutput()
        }
    }

    private fun selectDecoderBufferOutput(): DecoderOutputBuffer {
        return DecoderOutputBuffer(object : DecoderOutputBuffer.FrameListener {
            override fun onVideoBufferDecoded(
                params: DecodeParams,
                dataIndex: Int,
                data: ByteBuffer,
                presentationTimeUs: Long,
                flags: Int,
            ) {
                // The buffer index is passed along so the consumer can return the buffer through
                // releaseBuffer once it is done.
                callback.onDataAvailable(
                    this@VideoDecoderWorker,
                    DecodedData.Buffer(params, dataIndex, data, presentationTimeUs, flags)
                )
            }
        })
    }

    private fun selectDecoderSurfaceOutput(drawThreadHandler: Handler?): DecoderOutputSurface {
        val tex = BnBGLUtils.createExternalTextureObject()
        val surfaceTexture = SurfaceTexture(tex)
        val surfaceLock = surfaceLockFactory.invoke()
        val timestampRetriever = DecoderOutputSurface.TimestampRetriever()

        // When a handler is given, the listener runs on its thread and latches the new image
        // there. When no handler is given, calling updateTexImage is left to whoever consumes the
        // Texture data.
        surfaceTexture.setOnFrameAvailableListener({ st ->
            // The image is updated here only when a draw thread handler is given
            if (drawThreadHandler != null) {
                st.updateTexImage()
            }

            callback.onDataAvailable(
                this@VideoDecoderWorker,
                DecodedData.Texture(
                    texName = tex,
                    surface = st,
                    lock = surfaceLock,
                    presentationTimeUs = timestampRetriever.latestFrameTimestampUs,
                    params = decodeParams,
                ),
            )
            // Signals the lock only after the callback has received the frame.
            surfaceLock.onFrameReceived()
        }, drawThreadHandler)

        val surface = Surface(surfaceTexture)
        resourcesToClear = ResourcesToClear(
            surfaceTexture = surfaceTexture,
            surfaceLock = surfaceLock,
            surface = surface,
            texture = tex,
        )
        return DecoderOutputSurface(surface, surfaceLock, timestampRetriever)
    }

    @WorkerThread
    fun decode() {
        // Cleared so that a worker stopped earlier can decode again.
        isStopRequested = false
        Log.d(TAG, "Start decoding $id")
        // Blocks until playback ends. Any result other than FINISHED is reported as an Error, not
        // as Finish.
        val decodeResult = videoDecoder.play()
        Log.d(TAG, "Finish decoding $id - $decodeResult")
        val decodeData = when (decodeResult) {
            MediaDecoder.PlayResult.FINISHED -> DecodedData.Finish
            else -> DecodedData.Error(IOException("Cant decode"))
        }
        callback.onDataAvailable(this@VideoDecoderWorker, decodeData)
    }

    @WorkerThread
    fun dispose(): ResourcesToClear? {
        Log.d(TAG, "Dispose $id")

        // Taking the value and nulling the field means a second dispose returns null and skips the
        // surface cleanup, though it still clears the decoder.
        val toClear = resourcesToClear.also {
            resourcesToClear = null
        }

        toClear?.surfaceTexture?.setOnFrameAvailableListener(null)
        toClear?.surfaceLock?.unlock()
        videoDecoder.clear()

        return toClear
    }

    // Two workers are equal only when they have the same id, so each instance equals only itself.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoDecoderWorker

        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    @WorkerThread
    fun releaseBuffer(bufferIndex: Int) = videoDecoder.releaseBuffer(bufferIndex)

    @AnyThread
    fun requestStop() {
        Log.d(TAG, "Stop requested $id")
        // The flag is set before the decoder is asked to stop, so readers on other threads see the
        // stop by the time playback winds down.
        isStopRequested = true
        videoDecoder.requestStop()
    }

    @AnyThread
    fun seekTo(frameUs: Long) {
        videoDecoder.seekTo(frameUs)
        // Recorded after the decoder call, so this holds the last requested position rather than
        // one confirmed by onSeekPerformed.
        latestSeekPositionUs = frameUs
    }

    override fun toString(): String {
        return "DecoderWorker(id=$id)"
    }
}
