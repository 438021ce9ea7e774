/*
 * Describes a gallery video that also serves as VideoDetails, adding duration, speed, a playback
 * window, rotation and source type to the shared resource fields.
 */
package com.fenriro.sdk.gallery.data

import android.net.Uri
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.media.VideoDetails

data class VideoGalleryResource(
    override val durationMs: Long,
    override val speed: Float,
    override val sourceUri: Uri,
    override var album: String = "Others",
    override val height: Int,
    override val width: Int,
    override val mimeType: String,
    override var playFromMs: Long = 0,
    override var playToMs: Long = durationMs,
    override var rotation: Rotation = Rotation.ROTATION_0,
    override val validationResult: MediaValidationResultType?,
    override val type: VideoSourceType = VideoSourceType.GALLERY

) : GalleryResource(), VideoDetails {
    override fun provideDuration(): Long = durationMs

    /**
     * Equality and hash use only the immutable sourceUri, so changing playFromMs, playToMs,
     * rotation or album keeps the object stable in sets and maps.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()
}
