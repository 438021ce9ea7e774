package com.fenriro.sdk.veui.data

import java.io.File

/**
 * startRecording receives the current playback position and reports through its callback when
 * recording has begun.
 */
interface VoiceRecorder {
    val channels: Int
    val sampleRate: Int
    val isRecordingInProgress: Boolean

    /**
     * Returns file of the recorded audio.
     */
    val recordingFile: File

    /**
     * Returns recorded audio bytes.
     */
    val recordedBytesArray: ByteArray

    /**
     * Prepares audio recorder.
     */
    fun prepare(errorListener: VoiceRecorderErrorListener)

    /**
     * Releases the recorder.
     */
    fun release()

    /**
     * Stops current audio recording.
     */
    fun stopRecording()

    /**
     * Starts audio recording.
     */
    fun startRecording(currentPlaybackTimeMs: Long, onRecordingStarted: () -> Unit)
}
