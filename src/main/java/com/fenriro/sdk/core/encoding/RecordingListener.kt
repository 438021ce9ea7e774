/*
 * Callbacks of one camera recording; RecordingListenerHandler posts each on the main looper, and
 * routes prepare errors to onRecordingError.
 */
package com.fenriro.sdk.core.encoding

import java.nio.ByteBuffer

/**
 * What a camera recording reports, on the thread of its [RecordingListenerHandler].
 */
interface RecordingListener {
    fun onRecordingChanged(started: Boolean)
    fun onNoRecording()
    fun onRecordingCompleted(recordedVideoInfo: RecordedVideoInfo)
    fun onRecordingError(cause: Exception)
    fun onRecordingProgress(timeRecorded: Int)
    fun onDrawFPSChanged(fps: Int)
    /**
     * The handler passes a copy of matrix, so the listener may keep it.
     */
    fun onTextureFrame(texture: Int, width: Int, height: Int, timestampNs: Long, matrix: FloatArray)
    fun onPhotoProcessed(photo: ByteBuffer, width: Int, height: Int)
}
