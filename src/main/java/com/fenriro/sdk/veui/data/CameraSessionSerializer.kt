/*
 * Implements SessionSerializer by forwarding every call to SessionJsonSerializer, always against
 * the session params file held by EditorSessionHelper, so the camera track, recordings and effects
 * all live in that one file.
 */
package com.fenriro.sdk.veui.data

import android.net.Uri
import com.fenriro.sdk.core.data.SessionSerializer
import com.fenriro.sdk.core.domain.SerializableCameraRecording
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams

class CameraSessionSerializer(
    private val editorSessionHelper: EditorSessionHelper
): SessionSerializer {
    override fun deserializeCameraTrack(): SerializableCameraTrackParams? {
        return SessionJsonSerializer.deserializeCameraTrack(editorSessionHelper.sessionParamsFile)
    }

    /**
     * Recordings are keyed by the URI's last path segment; a URI without one is skipped with no
     * error, both here and in removeRecording.
     */
    override fun saveRecording(uri: Uri, effects: List<String>) {
        uri.lastPathSegment?.let {
            SessionJsonSerializer.serialize(
                editorSessionHelper.sessionParamsFile,
                SerializableCameraRecording(it, effects)
            )
        }
    }

    override fun removeRecording(uri: Uri) {
        uri.lastPathSegment?.let {
            SessionJsonSerializer.removeCameraRecording(editorSessionHelper.sessionParamsFile, it)
        }
    }

    override fun clearRecordings() {
        SessionJsonSerializer.clearCameraRecordings(
            editorSessionHelper.sessionParamsFile
        )
    }

    override fun serializeCameraTrack(value: SerializableCameraTrackParams?) {
        SessionJsonSerializer.serialize(editorSessionHelper.sessionParamsFile, value)
    }

    override fun deserializeCameraEffects(withTypes: Boolean): List<String> {
        val effects = SessionJsonSerializer.deserializeCameraEffects(editorSessionHelper.sessionParamsFile)
        return if (withTypes) {
            effects
        } else {
            // Drops everything up to and including the first colon, so "a:b" gives "b" and "a:b:c"
            // gives "b:c"; a string with no colon is returned whole.
            effects.map { it.substringAfter(":") }
        }
    }
}
