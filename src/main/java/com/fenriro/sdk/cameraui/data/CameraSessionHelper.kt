package com.fenriro.sdk.cameraui.data

import android.net.Uri
import com.fenriro.sdk.core.data.Session
import java.io.File
import java.util.Stack

/**
 * lastSession is a java.util.Stack, so the newest session sits on top and its methods are
 * synchronized.
 */
interface CameraSessionHelper {
    /**
     * The stack of recorded sessions.
     */
    val lastSession: Stack<Session>

    /**
     * Current recording then saved via [saveRecording] method.
     */
    val currentSession: Session

    /**
     * The folder where recorded segments are stored.
     */
    val cameraRecordingsStorage: File

    /**
     * Check the minimum amount of free disk space.
     *
     * @param totalDurationMs total duration of the recording in milliseconds
     * @param speed recording speed
     *
     * @return true if [cameraRecordingsStorage] has enough free space for [totalDurationMs]
     */
    fun hasEnoughSpace(
        totalDurationMs: Long,
        speed: Float = 1F
    ): Boolean

    /**
     * Pairs the recording at uri with the given list of effects.
     */
    fun saveRecording(uri: Uri, effects: List<String>)

    /**
     * Deletes all video recordings in [cameraRecordingsStorage]
     */
    fun clearAllRecordings(): Boolean

    /**
     * Deletes the single video located in [uri]
     */
    fun deleteRecording(uri: Uri)
}
