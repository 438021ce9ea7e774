/*
 * Sealed parcelable base for gallery entries, which share a URI, display name and album.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import android.os.Parcelable

sealed class SimpleGalleryResource : Parcelable {
    abstract val sourceUri: Uri
    abstract val displayName: String?
    abstract val albumName: String
}
