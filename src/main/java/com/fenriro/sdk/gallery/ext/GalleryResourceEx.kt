/*
 * Converts a mixed gallery list into typed image or video resources by keeping only the matching
 * subtype and copying its URI, album and other fields, with fixed size and MIME values and a null
 * validation result.
 */
package com.fenriro.sdk.gallery.ext

import com.fenriro.sdk.core.media.gallery.Picture
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource

fun List<SimpleGalleryResource>.toImageResources(): List<ImageGalleryResource> {
    // Non-Picture items are dropped while the kept items stay in order, so the result may be
    // shorter or empty.
    return this.filterIsInstance<Picture>().map { picture ->
        ImageGalleryResource(
            sourceUri = picture.sourceUri,
            album = picture.albumName,
            height = 0,
            width = 0,
            mimeType = "",
            validationResult = null
        )
    }
}

fun List<SimpleGalleryResource>.toVideoResources(): List<VideoGalleryResource> {
    // Each Video keeps its duration and starts at the Speed.X1 value.
    return this.filterIsInstance<Video>().map { video ->
        VideoGalleryResource(
            durationMs = video.duration,
            speed = Speed.X1.value,
            sourceUri = video.sourceUri,
            album = video.albumName,
            height = 0,
            width = 0,
            mimeType = "",
            validationResult = null
        )
    }
}
