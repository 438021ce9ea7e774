/*
 * Video entry in the gallery that adds a duration to the shared URI, name and album.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(
    override val sourceUri: Uri,
    override val displayName: String?,
    override val albumName: String,
    val duration: Long
) : SimpleGalleryResource()
