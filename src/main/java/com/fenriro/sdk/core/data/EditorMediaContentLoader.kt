/*
 * Queries the device MediaStore for images and for videos that match a fixed set of mime types and
 * are at least minSourceVideoDuration long, and turns each row into a Picture, Video or Empty
 * gallery resource. loadSimpleGalleryResources builds a selection with buildSelection, runs one
 * newest-first query on the Files table, and maps every row through extractDataList and
 * toSimpleGalleryResource. The result is cached in cachedSimpleDataList until
 * onMediaContentChanged clears it. The same selection also gives the uri of the newest qualifying
 * item, and convertToSimpleGalleryResource maps a single content uri through the same row mapping.
 */
package com.fenriro.sdk.core.data

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.core.database.getStringOrNull
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.ext.isNotNullOrEmpty
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.Picture
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import com.fenriro.sdk.core.media.gallery.Video

/**
 * Loads supported media content from Android device content provider.
 *
 * [MediaContentChangeListener] purpose is to handle changes in content
 * which cause to clear local cache.
 *
 * [LastMediaResourceProvider] purpose is to provide uri of the resource
 * last inserted into the device media store.
 */
open class EditorMediaContentLoader(
    private val context: Context,
    private val minSourceVideoDuration: Long
) : MediaContentChangeListener, LastMediaResourceProvider, SimpleMediaDataProvider {

    companion object {
        /** Video mime types allowed in gallery selection */
        private val SUPPORTED_VIDEO_MIME_TYPE = setOf("video/mp4", "video/avc", "video/quicktime")

        /**
         * The Files table holds images and videos together, so a single query returns both kinds,
         * and last-resource uris are built on it.
         */
        val MEDIA_DATA_URI: Uri = MediaStore.Files.getContentUri("external")
        val VIDEO_URI: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val PICTURES_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        const val INDEX_MEDIA_ID = MediaStore.Files.FileColumns._ID
        const val MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE
        const val DATE_ADDED = MediaStore.Files.FileColumns.DATE_ADDED
        /**
         * Newest rows come first, so moveToFirst lands on the most recently added item.
         */
        const val SORT_ORDER = "$DATE_ADDED DESC" // latest first
        const val DISPLAY_NAME = MediaStore.Files.FileColumns.DISPLAY_NAME
        const val MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE
        const val ALBUM_NAME = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
        const val DURATION = MediaStore.Video.VideoColumns.DURATION

        /**
         * getLastResourceUri only reads the id, and DATE_ADDED is only used for ordering.
         */
        val LAST_RESOURCE_PROJECTION = arrayOf(INDEX_MEDIA_ID, DATE_ADDED)

        /**
         * Includes DURATION so toVideo can read it, while SIMPLE_IMAGE_DATA_PROJECTION leaves it
         * out for picture uris in convertToSimpleGalleryResource.
         */
        val SIMPLE_MEDIA_DATA_PROJECTION = arrayOf(
            INDEX_MEDIA_ID, DISPLAY_NAME, MIME_TYPE, ALBUM_NAME, DURATION
        )

        val SIMPLE_IMAGE_DATA_PROJECTION = arrayOf(
            INDEX_MEDIA_ID, DISPLAY_NAME, MIME_TYPE, ALBUM_NAME
        )
    }

    /**
     * A null value means the list is not loaded or was cleared, so the next load queries again.
     */
    var cachedSimpleDataList: List<SimpleGalleryResource>? = null

    /**
     * If the query returns null, extractDataList yields an empty list.
     */
    private fun extractSimpleMediaDataFromGallery(): List<SimpleGalleryResource> {
        val selection = buildSelection(listOf(MediaType.Image, MediaType.Video))

        val cursor = context.contentResolver.query(
            MEDIA_DATA_URI,
            SIMPLE_MEDIA_DATA_PROJECTION,
            selection,
            null,
            SORT_ORDER
        )

        // toList has consumed every row before also runs, so the cursor is closed only after
        // mapping ends.
        return extractDataList(cursor) { cur -> cur.toSimpleGalleryResource() }.also {
            cursor?.close()
        }
    }

    /**
     * The caller owns the returned cursor and must close it, as getLastResourceUri does.
     */
    private fun getLastResourceCursor(): Cursor? {
        val selection = buildSelection(listOf(MediaType.Image, MediaType.Video))
        return context.contentResolver.query(
            MEDIA_DATA_URI,
            LAST_RESOURCE_PROJECTION,
            selection,
            null,
            SORT_ORDER
        )
    }

    /**
     * Build and return selection query by [mediaTypes].
     * @param mediaTypes types to be included in selection
     * @return string-builded selection query.
     */
    fun buildSelection(mediaTypes: Collection<MediaType>): String {
        val selectionBuilder = StringBuilder()
        // Set once the video clause is written, so the image clause knows it must be joined with
        // OR.
        var isFirstCondition = false

        if (mediaTypes.contains(MediaType.Video)) {
            selectionBuilder.append(buildVideoSelection())
            isFirstCondition = true
        }

        if (mediaTypes.contains(MediaType.Image)) {
            if (isFirstCondition) {
                selectionBuilder.append(" OR ")  // video already added to condition
            }

            selectionBuilder.append("$MEDIA_TYPE = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}")
        }

        // With both types and minSourceVideoDuration 3000 this gives "((mime_type='video/mp4' OR
        // mime_type='video/avc' OR mime_type='video/quicktime') AND duration >= 3000) OR
        // media_type = MEDIA_TYPE_IMAGE". If neither type is present, the result is an empty
        // string.
        return selectionBuilder.toString()
    }

    /**
     * Build and return selection query for [SUPPORTED_VIDEO_MIME_TYPE].
     * @return string-builded selection query.
     */
    fun buildVideoSelection(): String {
        // Mime values are written straight into the SQL text in quotes, with no selection args.
        val queries = mutableListOf<String>()

        for (mimeType in SUPPORTED_VIDEO_MIME_TYPE) {
            queries += "$MIME_TYPE='$mimeType'"
        }

        // The inner parenthesis groups the OR'd mime types so the duration test applies to all of
        // them; without it, the test would bind only to the last one.
        val builder = StringBuilder().append("((")
        queries.forEachIndexed { idx, value ->
            builder.append("$value")

            // A separator goes only between items, so three mime types give two ORs.
            if (idx < queries.size - 1) {
                builder.append(" OR ")
            }
        }
        // MediaStore keeps duration in milliseconds, so minSourceVideoDuration is compared as
        // milliseconds.
        builder.append(") AND $DURATION >= $minSourceVideoDuration)")

        return builder.toString()
    }

    override fun convertToSimpleGalleryResource(uri: Uri): SimpleGalleryResource {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            throw IllegalArgumentException("Wrong uri scheme passed to convert into SimpleGalleryResource")
        }

        val simpleUriColumns = when (
            SupportedMediaResourceType.findTypeByMimeType(mimeType = context.contentResolver.getType(uri) ?: "")
        ) {
            SupportedMediaResourceType.PICTURE -> SIMPLE_IMAGE_DATA_PROJECTION
            SupportedMediaResourceType.VIDEO -> SIMPLE_MEDIA_DATA_PROJECTION
            else -> emptyArray()
        }

        context.contentResolver.query(
            uri, simpleUriColumns, null, null, null
        )?.use { cursor ->
            // Move cursor to first result. First item of list - last added item
            if (!cursor.moveToFirst()) return Empty()

            return cursor.toSimpleGalleryResource()
        }

        return Empty()
    }

    /**
     * Steps with moveToNext from the cursor's current position, so a fresh cursor at its start
     * yields every row, and one already moved would skip rows. The same cursor object is passed
     * for each row, so mapFunction must read values at once and not keep the cursor. The cursor is
     * not closed here.
     */
    fun <T> extractDataList(cursor: Cursor?, mapFunction: (Cursor) -> T): List<T> =
        if (cursor == null) {
            emptyList()
        } else {
            generateSequence {
                if (cursor.moveToNext()) cursor else null
            }.map {
                mapFunction(it)
            }.toList()
        }

    override fun getLastResourceUri(): Uri? {
        val cursor = getLastResourceCursor()

        return if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getLong(cursor.getColumnIndex(INDEX_MEDIA_ID))
            ContentUris.withAppendedId(MEDIA_DATA_URI, id)
        } else {
            null
        }.also {
            cursor?.close()
        }
    }

    /**
     * Maps a null column value to "".
     */
    fun Cursor.getStringNonNull(index: Int): String = getString(index) ?: ""

    /**
     * The uri is built on the images table, not the Files table. An id of 7 with the name "a.jpg"
     * gives "7-a.jpg", and when the name is null the last path segment (the id) is used, giving
     * "7-7".
     */
    private fun Cursor.toPicture(): Picture {
        val id = getLong(getColumnIndex(INDEX_MEDIA_ID))
        val uri = ContentUris.withAppendedId(PICTURES_URI, id)
        return Picture(
            uri,
            displayName = "$id-" + (getStringOrNull(getColumnIndex(DISPLAY_NAME)) ?: uri.lastPathSegment),
            albumName = getStringOrNull(getColumnIndex(ALBUM_NAME)) ?: "",
        )
    }

    private fun Cursor.toVideo(): Video {
        val id = getLong(getColumnIndex(INDEX_MEDIA_ID))
        val uri = ContentUris.withAppendedId(VIDEO_URI, id)
        val title = getStringOrNull(getColumnIndex(DISPLAY_NAME)) ?: uri.lastPathSegment
        return Video(
            uri,
            displayName = "$id-$title",
            albumName = getStringOrNull(getColumnIndex(ALBUM_NAME)) ?: "",
            duration = getStringOrNull(getColumnIndex(DURATION))?.toLongOrNull() ?: 0L
        )
    }

    /**
     * Picks the mapper by mime type, and a null mime or an unsupported type gives Empty.
     */
    private fun Cursor.toSimpleGalleryResource(): SimpleGalleryResource =
        getString(getColumnIndex(MIME_TYPE))?.let { mimeType ->
            when (SupportedMediaResourceType.findTypeByMimeType(mimeType = mimeType)) {
                SupportedMediaResourceType.PICTURE -> this.toPicture()
                SupportedMediaResourceType.VIDEO -> this.toVideo()
                else -> Empty()
            }
        } ?: Empty()

    override fun onMediaContentChanged() {
        cachedSimpleDataList = null
    }

    override fun loadSimpleGalleryResources(): List<SimpleGalleryResource> {
        var resources = cachedSimpleDataList
        if (resources == null) {
            // Drops resources whose sourceUri fails isNotNullOrEmpty before the list is cached.
            resources = extractSimpleMediaDataFromGallery().filter {
                it.sourceUri.isNotNullOrEmpty
            }
            cachedSimpleDataList = resources
        }

        return resources
    }
}
