/*
 * Contract for storing and reading back camera track parameters, reading camera effects, and
 * saving, removing or clearing recordings keyed by Uri with their effect lists.
 */
package com.fenriro.sdk.core.data

import android.net.Uri

import com.fenriro.sdk.core.domain.SerializableCameraTrackParams

interface SessionSerializer {
    fun serializeCameraTrack(value: SerializableCameraTrackParams?)
    fun deserializeCameraTrack(): SerializableCameraTrackParams?
    fun deserializeCameraEffects(withTypes: Boolean = true): List<String>
    fun saveRecording(uri: Uri, effects: List<String>)
    fun removeRecording(uri: Uri)
    fun clearRecordings()
}
