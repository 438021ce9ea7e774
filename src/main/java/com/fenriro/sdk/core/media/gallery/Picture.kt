/*
 * Image entry in the gallery that carries its URI, display name and album.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import kotlinx.parcelize.Parcelize

@Parcelize
data class Picture(
    override val sourceUri: Uri,
    override val displayName: String?,
    override val albumName: String
) : SimpleGalleryResource()
