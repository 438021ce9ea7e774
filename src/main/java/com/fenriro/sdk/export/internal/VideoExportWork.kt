/*
 * Exports one video segment: a decoder worker runs on the given executor while decode() consumes
 * its output on the calling thread through a blocking queue. The callback creates that queue once
 * the worker picks an output mode and pushes every decoded item into it. Each frame is either
 * uploaded into three YUV textures or latched from a surface, trimmed to the record range, and
 * passed to process() with a time relative to playFromMs; drawFrame renders whichever frame was
 * saved last. Stop requests free queued frames but keep finish or error markers queued so the loop
 * still ends.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import android.opengl.GLES20
import android.os.SystemClock
import android.util.Log
import android.util.Size
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.export.data.ExportParams
import com.fenriro.sdk.export.internal.exceptions.ExportDecodingException
import com.fenriro.sdk.export.internal.exceptions.ExportEncodingException
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.media.DecodeParams
import com.fenriro.sdk.ve.media.DecoderOutputBuffer
import com.fenriro.sdk.ve.media.DecoderOutputConfig
import com.fenriro.sdk.ve.media.DecoderOutputSurface
import com.fenriro.sdk.ve.media.MediaGLUtils
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.DecodedData
import com.fenriro.sdk.ve.processing.VideoDecoderWorker
import com.fenriro.sdk.ve.render.GLEffectsDrawer
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue

internal class VideoExportWork(
    context: Context,
    videoDecoderFactory: VideoDecoderFactory,
    params: ExportParams,
    index: Int,
    timeOffsetNs: Long,
    effects: GLEffectsDrawer,
    encoding: EncodingBundle,
    timesData: LongArray,
    speedData: FloatArray,
    private val videoRange: VideoRecordRange,
    useFallbackDecoder: Boolean,
    private val executor: Executor
) : BaseExportWork(
    params,
    index,
    timeOffsetNs,
    effects,
    encoding,
    timesData,
    speedData
) {
    /**
     * Set from onEncodingErrorOccurred and read by the decode loop when Finish arrives, turning a
     * normal finish into ExportEncodingException; volatile because the two may run on different
     * threads.
     */
    @Volatile
    private var isFailed = false

    /**
     * Last frame handed to process(); drawFrame reads it, so buffer frames are released back to
     * the decoder only after process() returns.
     */
    private lateinit var savedDecodedData: DecodedData
    lateinit var queue: BlockingQueue<DecodedData>

    /**
     * Texture names for the three YUV planes; all zeros means not yet created, and clearData
     * resets them to zeros.
     */
    private val textures = IntArray(3)

    private val decoderThreadCallback = DecoderThreadCallback(
        useFallbackDecoder,
        this
    )
    private val decoderWorker = VideoDecoderWorker(
        context,
        videoDecoderFactory,
        { DecoderSurfaceLockImpl() },
        Size(mViewport.width, mViewport.height),
        videoRange, decoderThreadCallback,
        null
    )

    private fun clearData() {
        GLES20.glDeleteTextures(textures.size, textures, 0)
        textures.fill(0)

        BnBGLUtils.checkGlErrorNoException("Clear YUV Textures")
    }

    private fun handleFrameData(decodedData: DecodedData.Buffer, listener: OnProcessedPositionListener) {
        // Textures are created lazily from the first buffer frame, whose params size the storage.
        if (textures.all { it == 0 }) {
            initializeTexturesData(decodedData.params)
        }

        MediaGLUtils.updateTexturesData(decodedData.params, textures, decodedData.data)

        val timeNs = CoreTimeUtils.micro2nano(decodedData.presentationTimeUs)

        // A frame past playToMs ends the segment: the worker is stopped and this frame is not
        // processed.
        if (timeNs > CoreTimeUtils.milli2nano(videoRange.playToMs)) {
            requestStop()
            return
        }

        if (timeNs >= CoreTimeUtils.milli2nano(videoRange.playFromMs)) {
            // Example: playFromMs 2000 and presentationTimeUs 2_500_000 give timeNs 2_500_000_000
            // and timeSub 500_000_000, so output time starts at zero at playFrom; earlier frames
            // are decoded but skipped.
            val timeSub = timeNs - CoreTimeUtils.milli2nano(videoRange.playFromMs)

            savedDecodedData = decodedData

            listener.onProcess(CoreTimeUtils.nano2milli(timeNs))
            process(timeSub)
        }

        decoderWorker.releaseBuffer(decodedData.dataIndex)
    }

    private fun handleSurfaceTexture(decodedData: DecodedData.Texture, listener: OnProcessedPositionListener) {
        // Latch the frame into the external texture first, then unlock so the decoder may render
        // the next one into the surface.
        decodedData.surface.updateTexImage()
        decodedData.lock.unlock()

        // SurfaceTexture timestamps are in nanoseconds, so no conversion is needed here, unlike
        // the buffer path.
        val timeNs = decodedData.surface.timestamp

        if (timeNs > CoreTimeUtils.milli2nano(videoRange.playToMs)) {
            requestStop()
            return
        }

        if (timeNs >= CoreTimeUtils.milli2nano(videoRange.playFromMs)) {
            val timeSub = timeNs - CoreTimeUtils.milli2nano(videoRange.playFromMs)

            savedDecodedData = decodedData

            listener.onProcess(CoreTimeUtils.nano2milli(timeNs))

            process(timeSub)
        }
    }

    private fun initializeTexturesData(params: DecodeParams) {
        // Generate textures
        BnBGLUtils.makeYUVTextures(textures)

        // Create storage for textures
        MediaGLUtils.createTextureStorage(params, textures)
    }

    private fun printDoneMessage(startTime: Long, endTime: Long) {
        // Average nanoseconds per frame over the whole loop, formatted as milliseconds.
        val avg = CoreTimeUtils.formatNsToMs((endTime - startTime) / mFrameNumber)
        ExportTask.Logger.log(mParams, "Processing Video File with $mFrameNumber frames done. AVG = $avg ms per frame ms per frame", startTime, endTime)
    }

    /**
     * Stops the worker, then empties the queue: texture locks are unlocked and buffers released so
     * the decoder is not left blocked, while Finish, Error and SeekPerformed items are put back
     * for the decode loop to see.
     */
    private fun requestStop() {
        decoderWorker.requestStop()

        val drainList = mutableListOf<DecodedData>()
        queue.drainTo(drainList)

        // release all frames
        drainList.forEach { data ->
            when (data) {
                is DecodedData.Texture -> data.lock.unlock()
                is DecodedData.Buffer -> decoderWorker.releaseBuffer(data.dataIndex)
                else -> queue.put(data) // finish or error stays in the queue
            }
        }
    }

    override fun decode(listener: OnProcessedPositionListener) {
        // The worker decodes on the executor; this thread blocks on queue.take() until the worker
        // finishes or reports an error.
        executor.execute(decoderWorker::decode)
        try {
            val startTime = SystemClock.elapsedRealtimeNanos()
            while (true) {
                when (val data = queue.take()) {
                    is DecodedData.Buffer -> handleFrameData(data, listener)
                    is DecodedData.Texture -> handleSurfaceTexture(data, listener)
                    is DecodedData.Error -> {
                        clearData()
                        throw ExportDecodingException(data.exception)
                    }
                    is DecodedData.Finish -> {
                        clearData()

                        // An encoding error flagged during the run is reported only once the
                        // decoder delivers Finish.
                        if (isFailed) {
                            throw ExportEncodingException()
                        } else {
                            val endTime = SystemClock.elapsedRealtimeNanos()
                            printDoneMessage(startTime, endTime)
                        }
                        return
                    }
                    is DecodedData.SeekPerformed -> Unit
                }
            }
        } finally {
            // Runs even after Error or Finish already cleared the textures; glDeleteTextures
            // ignores zero names, so the repeat is harmless.
            clearData()
            // When the worker used surface output it returns its surface, SurfaceTexture and
            // texture, which are freed here.
            decoderWorker.dispose()?.let { res ->
                res.surface.release()
                res.surfaceTexture.release()

                BnBGLUtils.deleteTextures(res.texture)
            }
        }
    }

    override fun drawFrame(
        drawer: GLEffectsDrawer,
        globalTimeSec: Float,
        timeBundle: TimeBundle,
        viewport: GlViewport
    ) {
        // Buffer frames draw from the YUV textures plus their CPU data, while texture frames draw
        // the external texture by name; any other saved item draws nothing.
        when (val data = savedDecodedData) {
            is DecodedData.Buffer -> {
                drawer.drawOnBuffers(
                    globalTimeSec,
                    data.params,
                    textures,
                    data.data,
                    timeBundle,
                    viewport,
                    0,
                    false
                )
            }
            is DecodedData.Texture -> {
                drawer.drawExternalTexture(
                    globalTimeSec,
                    data.texName,
                    timeBundle,
                    viewport,
                    data.params,
                    0,
                    false
                )
            }
            else -> {}
        }
    }

    /**
     * Marks the failure before stopping so that the Finish the loop later takes ends in
     * ExportEncodingException.
     */
    override fun onEncodingErrorOccurred() {
        Log.d("ExportTask", "onEncodingErrorOccurred()")
        isFailed = true
        requestStop()
    }

    override fun stop() {
        Log.d("ExportTask", "VideoExportWork stop()")
        requestStop()
    }

    private class DecoderThreadCallback(
        private val useFallbackDecoder: Boolean,
        private val work: VideoExportWork
    ) : VideoDecoderWorker.Callback {
        override fun onInitialized(selectedOutput: DecoderOutputConfig) {
            // Surface output gets capacity 1, so put() blocks and the decoder waits until the
            // single pending frame is latched; buffer output is effectively unbounded.
            val capacity = when (selectedOutput) {
                is DecoderOutputSurface -> 1
                is DecoderOutputBuffer -> Int.MAX_VALUE
            }
            work.queue = LinkedBlockingQueue<DecodedData>(capacity)
        }

        override fun onDataAvailable(worker: VideoDecoderWorker, data: DecodedData) {
            work.queue.put(data)
        }

        /**
         * Surface texture output is requested unless the fallback decoder is in use, which then
         * delivers CPU buffers.
         */
        override fun useTextureOutput(): Boolean =
            !useFallbackDecoder

    }

}
