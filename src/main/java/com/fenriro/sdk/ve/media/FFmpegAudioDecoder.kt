/*
 * Wraps a native audio decoder addressed by a handle that nativeInit returns at construction, with
 * a path from FFmpegHelper. Each play call runs nativeDecode, during which the native side calls
 * back into decoderCallback. onMetaReceived stores the format, onFrameDecoded hands each buffer
 * with its index and a Rational timestamp to frameListener, and changes in free queue buffers are
 * forwarded too. Buffers go back by index through releaseBuffer, and requestStop, seekTo and clear
 * act on the same handle.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import com.fenriro.sdk.core.domain.Rational
import java.nio.ByteBuffer

class FFmpegAudioDecoder(
    context: Context,
    sourceUri: Uri,
    private val formatListener: AudioDecoder.FormatListener? = null,
    private val frameListener: AudioDecoder.FrameListener,
    outputFormat: AudioDecoder.Format?,
    waitForNewBuffers: Boolean = true,
) : AudioDecoder {

    /**
     * Set only by onMetaReceived; onFrameDecoded reads it, so a frame arriving before any metadata
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var format: AudioDecoder.Format

    // Must be initialized before decoderHandle, since nativeInit receives it.
    private val decoderCallback = object : DecodeCallback {

        // Volatile so that a count written on one thread is seen by the next caller on another
        // thread.
        @Volatile
        private var previousFreeBuffers = 0

        override fun onBufferQueueStatusUpdated(freeBuffers: Int) {
            // Forwards only changes: reports of 3, 3, 2 reach frameListener as 3 then 2, and since
            // the start value is 0, an initial report of 0 is dropped.
            if (previousFreeBuffers != freeBuffers) {
                previousFreeBuffers = freeBuffers
                frameListener.onBufferQueueStatusUpdated(freeBuffers)
            }
        }

        override fun onMetaReceived(format: Int, channelCount: Int, sampleRate: Int) {
            Log.d(TAG, "onMetaReceived for $decoderHandle: $format, $channelCount, $sampleRate")
            this@FFmpegAudioDecoder.format = AudioDecoder.Format(format, channelCount, sampleRate)
            formatListener?.onAudioFormatLoaded(this@FFmpegAudioDecoder.format)
        }

        override fun onFrameDecoded(
            index: Int,
            buffer: ByteBuffer,
            samples: Int,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long
        ) {
            // The timestamp arrives as a numerator and denominator in seconds, so 3 and 2 become
            // Rational(3, 2), which is 1.5 s.
            frameListener.onAudioBufferDecoded(
                format,
                index,
                buffer,
                Rational(
                    presentationTimeSecNum,
                    presentationTimeSecDen
                ),
                samples,
            )
        }
    }

    /**
     * A handle of -1 is treated as failed, and play, requestStop, seekTo and clear skip their
     * native calls for it.
     */
    private val decoderHandle: Long = nativeInit(
        FFmpegHelper.getSafPathForRead(context, sourceUri) ?: "",
        decoderCallback,
        outputFormat ?: AudioDecoder.Format(2, -1, -1),
        waitForNewBuffers
    )

    override fun play(): MediaDecoder.PlayResult {
        // Any code other than paused or finished, including the failure code, maps to FAILED.
        val code =  if (decoderHandle == -1L) DECODE_RESULT_FAILED else nativeDecode(decoderHandle)
        return when(code) {
            DECODE_RESULT_PAUSED -> MediaDecoder.PlayResult.PAUSED
            DECODE_RESULT_FINISHED -> MediaDecoder.PlayResult.FINISHED
            else -> MediaDecoder.PlayResult.FAILED
        }
    }


    override fun requestStop() {
        if (decoderHandle != -1L) {
            nativeInterrupt(decoderHandle)
        }
    }

    override fun seekTo(frameUs: Long) {
        if (decoderHandle != -1L) {
            nativeSeekTo(decoderHandle,frameUs)
        }
    }

    override fun clear() {
        if (decoderHandle != -1L) {
            nativeClear(decoderHandle)
        }
    }

    override fun releaseBuffer(index: Int) {
        if(index != -1) {
            nativeReleaseBuffer(decoderHandle, index)
        }
    }

    // Native methods are implemented by the 'native-ve-sdk' library.
    private external fun nativeInit(
        path: String,
        callback: DecodeCallback,
        format: AudioDecoder.Format,
        waitForNewBuffers: Boolean
    ): Long

    private external fun nativeInterrupt(ptr: Long)
    private external fun nativeDecode(ptr: Long): Int
    private external fun nativeReleaseBuffer(ptr: Long, index: Int)
    private external fun nativeClear(ptr: Long)
    private external fun nativeSeekTo(ptr: Long, positionUs: Long)

    @Keep
    interface DecodeCallback {
        fun onMetaReceived(format: Int, channelCount: Int, sampleRate: Int)
        fun onFrameDecoded(
            index: Int,
            buffer: ByteBuffer,
            samples: Int,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long
        )

        fun onBufferQueueStatusUpdated(freeBuffers: Int)
    }

    companion object {
        /**
         * Runs when the class is first initialized, so the library is loaded before the native
         * call in the constructor.
         */
        init {
            System.loadLibrary("native-ve-sdk")
        }

        private const val TAG = "FFmpegAudioDecoder"

        private const val DECODE_RESULT_FAILED = 0
        private const val DECODE_RESULT_FINISHED = 1
        private const val DECODE_RESULT_PAUSED = 2
    }
}
