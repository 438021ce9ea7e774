package com.fenriro.sdk.core.encoding

import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer

/**
 * Passes recording events from the render and encoder threads to the [RecordingListener] on the
 * main thread.
 */
class RecordingListenerHandler(
    private val listener: RecordingListener
) : Handler(Looper.getMainLooper()) {

    fun sendRecordingChanged(started: Boolean) {
        post { listener.onRecordingChanged(started) }
    }

    fun sendNoRecording() {
        post { listener.onNoRecording() }
    }

    fun sendRecordingCompleted(info: RecordedVideoInfo) {
        post { listener.onRecordingCompleted(info) }
    }

    fun sendRecordingError(cause: Exception) {
        post { listener.onRecordingError(cause) }
    }

    fun sendPrepareRecordError(cause: Exception) = sendRecordingError(cause)

    fun sendRecordingProgress(timeRecordedMs: Int) {
        post { listener.onRecordingProgress(timeRecordedMs) }
    }

    fun sendDrawFPS(fps: Int) {
        post { listener.onDrawFPSChanged(fps) }
    }

    fun sendTextureFrame(texture: Int, width: Int, height: Int, timestampNs: Long, matrix: FloatArray) {
        // The matrix is reused by the render thread, so a copy is sent.
        val matrixCopy = matrix.copyOf()
        post { listener.onTextureFrame(texture, width, height, timestampNs, matrixCopy) }
    }

    fun sendPhotoProcessed(photo: ByteBuffer, width: Int, height: Int) {
        post { listener.onPhotoProcessed(photo, width, height) }
    }
}
