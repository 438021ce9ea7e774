package com.fenriro.sdk.gallery.domain

import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource

/**
 * Reads the device gallery: pictures, videos, both filtered by media type, and albums.
 */
interface GalleryMediaLoader {
    fun loadGalleryImages(): List<ImageGalleryResource>

    fun loadGalleryVideos(): List<VideoGalleryResource>

    fun loadGalleryMediaData(mediaTypes: Collection<MediaType>): List<GalleryResource>

    fun loadAlbums(parentAlbumTitle: String, mediaTypes: Collection<MediaType>): List<Album>
}
