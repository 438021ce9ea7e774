/*
 * Base type for gallery media items, whose identity is a name-based UUID built from the source
 * URI. equals and hashCode both go through provideThumbId, so size, album, MIME type and
 * validation result play no part in equality.
 */
package com.fenriro.sdk.gallery.data

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.data.MediaValidationResultType
import java.util.UUID

abstract class GalleryResource {

    abstract val sourceUri: Uri
    abstract val album: String
    abstract val width: Int
    abstract val height: Int
    abstract val mimeType: String
    abstract fun provideDuration(): Long

    abstract val validationResult: MediaValidationResultType?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any two subclasses can match here, so an image and a video with the same URI count as
        // equal.
        if (other !is GalleryResource) {
            return false
        }

        return provideThumbId() == other.provideThumbId()
    }

    override fun hashCode(): Int {
        return provideThumbId().hashCode()
    }

    // Name-based UUID derived from the source URI, so equal URIs give equal ids
    fun provideThumbId(): ParcelUuid = ParcelUuid(
        UUID.nameUUIDFromBytes(
            sourceUri.toString().toByteArray()
        )
    )
}
