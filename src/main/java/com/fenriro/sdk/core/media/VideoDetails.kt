package com.fenriro.sdk.core.media

import android.net.Uri
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.domain.VideoSourceType

/**
 * Describes a video source: its URI, type, mime, length and speed, plus a mutable play range and
 * rotation.
 */
interface VideoDetails {
    val sourceUri: Uri
    val type: VideoSourceType
    val mimeType: String
    val durationMs: Long
    var playFromMs: Long
    var playToMs: Long
    var rotation: Rotation
    val speed: Float
}
