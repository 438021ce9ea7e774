/*
 * Bridges a native FFmpeg decoder to the SDK's video pipeline through JNI. Construction creates
 * the native instance from a readable path for the source Uri and hands it decoderCallback. The
 * native side then reports metadata, decoded frames and seek results through that callback.
 * Metadata builds decodeParams, which is sent with every later frame, so onMetaReceived must come
 * before onFrameDecoded. The control methods forward to the native handle.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import java.nio.ByteBuffer

class FFmpegVideoDecoder(
    context: Context,
    sourceUri: Uri,
    queueLimit: Int = DEFAULT_QUEUE_LIMIT,
    private val frameListener: DecoderOutputBuffer.FrameListener,
    private val formatListener: VideoDecoder.FormatListener
) : VideoDecoder {

    /**
     * Set when metadata reports an unsupported color format. After that, frames are dropped and
     * play reports FAILED even if the native decode itself returns true.
     */
    private var isErrorAcquired = false
    /**
     * Assigned only in onMetaReceived. Reading it before that callback throws, as with any unset
     * lateinit property.
     */
    private lateinit var decodeParams: DecodeParams

    private val decoderCallback = object : DecodeCallback {
        override fun onMetaReceived(
            containerWidth: Int,
            containerHeight: Int,
            colorFormat: Int,
            rotationDegrees: Int,
            frameRate: Int,
            startPtsUs: Long,
            endPtsUs: Long
        ) {
            Log.d(TAG, "Receive meta")
            // The log marks -1 as a color format that cannot be handled, so decoding is
            // interrupted instead of delivering frames.
            if (colorFormat == -1) {
                Log.w(TAG, "Unsupported color format!")
                isErrorAcquired = true
                requestStop()
            } else {
                // Called before requestDrawParams, so the listener already has the time range and
                // frame rate when it is asked for draw parameters.
                formatListener.onMetaReceived(LongRange(startPtsUs, endPtsUs), frameRate)
                val formatParams = formatListener.requestDrawParams()
                decodeParams = DecodeParams(
                    containerWidth, containerHeight,
                    rotationDegrees,
                    colorFormat,
                    formatParams.drawParams,
                    formatParams.drawSize
                )
                // decodeParams is assigned first, so this listener and every later frame callback
                // see the same object.
                formatListener.onVideoFormatLoaded(decodeParams)
            }
        }

        override fun onFrameDecoded(index: Int, buffer: ByteBuffer, presentationTimeUs: Long) {
            if (isErrorAcquired) {
                return
            }
            // The buffer index is handed to the listener and is given back through releaseBuffer.
            frameListener.onVideoBufferDecoded(decodeParams, index, buffer, presentationTimeUs, 0)
        }

        override fun onSeekPerformed(ptsUs: Long) {
            formatListener.onSeekPerformed(ptsUs)
        }
    }

    /**
     * Declared after decoderCallback so the callback is already initialized when nativeInit
     * receives it. A result of -1 means native initialization failed, and clear, play, requestStop
     * and seekTo check for it.
     */
    private val decoderHandle = nativeInit(
        FFmpegHelper.getSafPathForRead(context, sourceUri) ?: "",
        queueLimit,
        decoderCallback
    )

    override fun clear() {
        if (decoderHandle != -1L) {
            nativeClear(decoderHandle)
        }
    }

    override fun play(): MediaDecoder.PlayResult {
        // Short-circuits: with a -1 handle no native call is made. isErrorAcquired is read only
        // after nativeDecode returns, so an error raised during decoding turns a true result into
        // FAILED.
        return if (decoderHandle != -1L && nativeDecode(decoderHandle) && !isErrorAcquired) {
            MediaDecoder.PlayResult.FINISHED
        } else {
            MediaDecoder.PlayResult.FAILED
        }
    }

    override fun releaseBuffer(index: Int) {
        nativeReleaseBuffer(decoderHandle, index)
    }

    override fun requestStop() {
        if (decoderHandle != -1L) {
            nativeInterrupt(decoderHandle)
        }
    }

    override fun seekTo(frameUs: Long) {
        if (decoderHandle != -1L) {
            nativeSeekTo(decoderHandle, frameUs)
        }
    }

    @Keep
    interface DecodeCallback {
        fun onMetaReceived(
            containerWidth: Int,
            containerHeight: Int,
            colorFormat: Int,
            rotationDegrees: Int,
            frameRate: Int,
            startPtsUs: Long,
            endPtsUs: Long
        )

        fun onFrameDecoded(index: Int, buffer: ByteBuffer, presentationTimeUs: Long)

        fun onSeekPerformed(ptsUs: Long)
    }

    /**
     * Init native decoder instance
     * @return Native decoder instance identifier
     */
    private external fun nativeInit(src: String, queuesLimit: Int, callback: DecodeCallback): Long
    private external fun nativeDecode(decoderPtr: Long): Boolean
    private external fun nativeInterrupt(decoderPtr: Long)
    private external fun nativeReleaseBuffer(decoderPtr: Long, bufferIndex: Int)
    private external fun nativeSeekTo(decoderPtr: Long, seekTime: Long)
    private external fun nativeClear(decoderPtr: Long)

    companion object {
        private const val TAG = "FFmpegMovieDecoder"
        private const val DEFAULT_QUEUE_LIMIT = 6

        // Runs when the companion is first initialized, loading the library before any external
        // method can be called.
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
