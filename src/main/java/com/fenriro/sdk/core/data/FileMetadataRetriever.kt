/*
 * Reads a video's rotation, height and width from a uri through MediaMetadataRetriever. Instances
 * come only from getForUri, which returns null on any failure, and the caller must close the
 * instance to release the retriever.
 */
package com.fenriro.sdk.core.data

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.Closeable

class FileMetadataRetriever private constructor(private val retriever: MediaMetadataRetriever) : Closeable {
    override fun close() = retriever.release()

    /**
     * Metadata is read again on each access, and a missing key gives 0.
     */
    val videoRotationDegrees: Int
        get() = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0

    val height: Int
        get() = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0

    val width: Int
        get() = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0

    companion object {
        fun getForUri(context: Context, uri: Uri): FileMetadataRetriever? {
            // The retriever is held outside the try so the catch can release it if setDataSource
            // throws. The release is wrapped in runCatching so its own failure cannot escape.
            var retriever: MediaMetadataRetriever? = null
            return try {
                MediaMetadataRetriever().also {
                    retriever = it
                    it.setDataSource(context, uri)
                }.let(::FileMetadataRetriever)
            } catch (err: Throwable) {
                runCatching { retriever?.release() }
                null
            }
        }
    }
}
