/*
 * Reads images and videos from the Android MediaStore through the content resolver and turns each
 * cursor row into an image or video gallery resource, newest first. Each query takes its selection
 * and collection URIs from the inherited loader, passes the cursor to extractDataList with a row
 * mapper, and closes the cursor afterwards. The mixed media list is cached until
 * onMediaContentChanged clears it, while image-only, video-only and album loads query afresh on
 * each call. loadAlbums groups rows by bucket name into child albums and puts one parent album
 * totalling them all in front.
 */
package com.fenriro.sdk.gallery.domain

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns._ID as ID
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import android.provider.MediaStore.MediaColumns.DURATION
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import com.fenriro.sdk.core.data.EditorMediaContentLoader
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.ext.isNotNullOrEmpty
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource

private typealias TypedProjection = Array<String>

internal class GalleryMediaContentLoader(
    private val context: Context,
    private val minVideoSourceDuration: Long,
) : EditorMediaContentLoader(context, minVideoSourceDuration), GalleryMediaLoader {

    companion object {

        private const val TITLE = MediaStore.MediaColumns.TITLE
        private const val HEIGHT = MediaStore.MediaColumns.HEIGHT
        private const val WIDTH = MediaStore.MediaColumns.WIDTH

        /**
         * Each projection lists the columns its row mapper reads; getColumnIndex returns -1 for
         * any column left out of the projection.
         */
        private val IMAGE_PROJECTION: TypedProjection = arrayOf(
            ID,
            MIME_TYPE,
            BUCKET_DISPLAY_NAME,
            HEIGHT,
            WIDTH,
            DATE_ADDED,
        )

        private val VIDEO_PROJECTION: TypedProjection = arrayOf(
            ID,
            DATE_ADDED,
            DURATION,
            MIME_TYPE,
            HEIGHT,
            WIDTH,
            BUCKET_DISPLAY_NAME,
        )

        private val MEDIA_DATA_PROJECTION: TypedProjection = arrayOf(
            ID,
            BUCKET_DISPLAY_NAME,
            DATE_ADDED,
            MEDIA_TYPE,
            MIME_TYPE,
            DURATION,
            TITLE,
            HEIGHT,
            WIDTH,
        )

        /**
         * Albums need only the id, bucket and media type to build each item's URI and group it.
         */
        private val MEDIA_DATA_ALBUM_PROJECTION: TypedProjection = arrayOf(
            ID,
            BUCKET_DISPLAY_NAME,
            MEDIA_TYPE,
        )
    }

    // Null means no cached result; loadGalleryMediaData sets it and onMediaContentChanged clears
    // it.
    private var cachedMediaDataList: List<GalleryResource>? = null

    private fun extractMediaDataFromGallery(
        mediaTypes: Collection<MediaType>
    ): List<GalleryResource> {
        val magicSelection = buildSelection(mediaTypes)
        val cursor = context.contentResolver.query(
            MEDIA_DATA_URI,
            MEDIA_DATA_PROJECTION,
            magicSelection,
            null,
            "date_added DESC"
        )
        // The cursor is closed after extraction; a null cursor is passed to extractDataList
        // unchanged.
        return extractDataList(cursor) { item -> item.toGalleryResource() }.also { cursor?.close() }
    }

    private fun extractPicturesFromGallery(): List<ImageGalleryResource> {
        val cursor = context.contentResolver.query(
            PICTURES_URI,
            IMAGE_PROJECTION,
            null,
            null,
            "date_added DESC"
        )
        return extractDataList(cursor) { item -> item.toImageGalleyResource() }.also {
            cursor?.close()
        }
    }

    private fun extractVideosFromGallery(): List<VideoGalleryResource> {
        val cursor = context.contentResolver.query(
            VIDEO_URI,
            VIDEO_PROJECTION,
            buildVideoSelection(),
            null,
            "date_added DESC"
        )
        return extractDataList(cursor) { item -> item.toVideoGalleyResource() }.also { cursor?.close() }
    }

    private fun Cursor.toGalleryResource(): GalleryResource {
        val mediaType = getInt(getColumnIndex(MEDIA_TYPE))

        // Every media type other than an image is read as a video.
        return if (mediaType == MEDIA_TYPE_IMAGE) {
            toImageGalleyResource()
        } else {
            toVideoGalleyResource()
        }
    }

    private fun Cursor.toImageGalleyResource(): ImageGalleryResource {
        val id = getLong(getColumnIndex(ID))
        val bucket = getStringNonNull(getColumnIndex(BUCKET_DISPLAY_NAME))
        val mime = getStringNonNull(getColumnIndex(MIME_TYPE))
        val width = getInt(getColumnIndex(WIDTH))
        val height = getInt(getColumnIndex(HEIGHT))

        // The image URI is the pictures collection URI with the row id appended, so it points at
        // that single item.
        val sourceUri = ContentUris.withAppendedId(PICTURES_URI, id)

        return ImageGalleryResource(sourceUri, bucket, height, width, mime, null)
    }

    private fun Cursor.toVideoGalleyResource(): VideoGalleryResource {
        val id = getLong(getColumnIndex(ID))
        // Duration is read as text and parsed; a value that does not parse as a number becomes 0
        // ms.
        val duration = getStringNonNull(getColumnIndex(DURATION)).toLongOrNull() ?: 0L
        val mime = getStringNonNull(getColumnIndex(MIME_TYPE))
        var width = getInt(getColumnIndex(WIDTH))
        var height = getInt(getColumnIndex(HEIGHT))
        val bucketIndex = getColumnIndex(BUCKET_DISPLAY_NAME)
        // A null bucket name becomes an empty string, so such videos share one empty album name.
        val bucket = (if (isNull(bucketIndex)) null else getString(bucketIndex)) ?: ""
        val uri = ContentUris.withAppendedId(VIDEO_URI, id)
        // The media store may report no size; read it from the file itself then
        if (width == 0 || height == 0) {
            // The retriever may return null, which leaves the zero size in place; use closes the
            // retriever after reading.
            FileMetadataRetriever.getForUri(context, uri)?.use {
                width = it.width
                height = it.height
            }
        }
        return VideoGalleryResource(
            durationMs = duration,
            speed = Speed.X1.value,
            sourceUri = uri,
            album = bucket,
            height = height,
            width = width,
            mimeType = mime,
            validationResult = null
        )
    }

    override fun onMediaContentChanged() {
        // Clearing both caches makes the next mixed-media load query the media store again.
        cachedMediaDataList = null
        cachedSimpleDataList = null
    }

    override fun loadGalleryImages(): List<ImageGalleryResource> {
        return extractPicturesFromGallery().filter { it.sourceUri.isNotNullOrEmpty }
    }

    override fun loadGalleryVideos(): List<VideoGalleryResource> {
        return extractVideosFromGallery().filter { it.sourceUri.isNotNullOrEmpty }
    }

    override fun loadGalleryMediaData(mediaTypes: Collection<MediaType>): List<GalleryResource> {
        val cachedList = cachedMediaDataList
        // A cached list is returned without a new query.
        if (cachedList != null) {
            return cachedList
        }
        return extractMediaDataFromGallery(mediaTypes).filter { it.sourceUri.isNotNullOrEmpty }
            .also { cachedMediaDataList = it }
    }

    override fun loadAlbums(
        parentAlbumTitle: String,
        mediaTypes: Collection<MediaType>
    ): List<Album> {
        val selection: String = buildSelection(mediaTypes)
        val cursor: Cursor? = context.contentResolver.query(
            MEDIA_DATA_URI,
            MEDIA_DATA_ALBUM_PROJECTION,
            selection,
            null,
            "date_added DESC"
        )
        // LinkedHashMap keeps buckets in first-seen order, and rows arrive newest first, so each
        // bucket's first URI is its newest item and becomes the album cover.
        val map: LinkedHashMap<String, MutableList<Uri>> = LinkedHashMap()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id: Long = cursor.getLong(cursor.getColumnIndex(ID))
                val bucketIndex = cursor.getColumnIndex(BUCKET_DISPLAY_NAME)
                val bucketName: String =
                    (if (cursor.isNull(bucketIndex)) null else cursor.getString(bucketIndex)) ?: ""
                val mediaType: Int = cursor.getInt(cursor.getColumnIndex(MEDIA_TYPE))
                // The URI is built against the pictures or video collection depending on the row's
                // media type, matching the resource mappers above.
                val mediaUri: Uri = if (mediaType == MEDIA_TYPE_IMAGE) {
                    ContentUris.withAppendedId(PICTURES_URI, id)
                } else {
                    ContentUris.withAppendedId(VIDEO_URI, id)
                }
                val list: MutableList<Uri>? = map[bucketName]
                if (list != null) {
                    list.add(mediaUri)
                } else {
                    map[bucketName] = mutableListOf(mediaUri)
                }
            }
        }
        cursor?.close()
        val result = mutableListOf<Album>()
        for ((bucketName: String, uris: MutableList<Uri>) in map) {
            // Calling first cannot fail here because every list is created with one URI before it
            // is stored.
            val firstUri: Uri = uris.first()
            result.add(Album.Child(firstUri, bucketName, uris.size))
        }
        // When getLastResourceUri gives null, the parent album gets Uri.EMPTY as its image.
        val parentAlbumImage = getLastResourceUri() ?: Uri.EMPTY
        // Example: rows Camera, Screenshots, Camera give child Camera with 2 items and child
        // Screenshots with 1, so the parent counts 3 and goes to index 0.
        val classname = result.sumOf { it.itemsCount }

        result.add(0, Album.Parent(parentAlbumImage, parentAlbumTitle, classname))
        return result
    }
}
