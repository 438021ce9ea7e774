package com.fenriro.sdk.core.ext

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.system.ErrnoException
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Log tag shared by the MIME lookups in this file; the write helper logs under its own tag.
 */
private const val TAG = "CoreFileExt"

// Concordance of mapped MimeTypes (Function logic is needed for special cases)
private val mapOfMimeTypesNeededForTransform = mapOf(
    "image/jpg" to "image/jpeg"
)

/**
 * Returns the mapped MIME type, or the input unchanged when it has no entry.
 */
private fun checkMimeType(mimeType: String) = mapOfMimeTypesNeededForTransform[mimeType] ?: mimeType

/**
 * Get file extension without dot
 */
fun getExtensionFromMimeType(mimeType: String): String {
    // Unknown MIME types yield an empty string rather than null.
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
}

fun Uri.getMimeTypeByContentResolver(context: Context): String? =
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        // Only content uris get the jpg-to-jpeg mapping; the extension branch returns the platform
        // type unchanged.
        context.contentResolver.getType(this)?.run { checkMimeType(this) }
    } else {
        // Takes everything after the last dot of the whole uri string; with no dot the entire
        // string is used.
        val fileExtension = this.toString().substringAfterLast(".").lowercase(Locale.ROOT)
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
    }

/**
 * Be aware:
 * This method may return null if no mime type found.
 */
fun Uri.getMimeTypeByMetadataRetriever(context: Context): String? = try {
    MediaMetadataRetriever()
        .run {
            try {
                setDataSource(context, this@getMimeTypeByMetadataRetriever)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            } finally {
                release()
            }
        }
} catch (illegalArgumentException: IllegalArgumentException) {
    // IllegalArgumentException must be caught before RuntimeException, its supertype, or this
    // branch is unreachable.
    Log.w(TAG, "getMimeTypeByMetadataRetriever: ", illegalArgumentException)
    null
} catch (runtimeException: RuntimeException) {
    Log.w(TAG, "getMimeTypeByMetadataRetriever: ", runtimeException)
    null
}

/**
 * Extension function for writing to file that wraps IOExceptions and Errno Exceptions.
 *
 * @return this file if writes successfully or null if fails to write to file.
 */
fun File.writeBytesOrNull(byteArray: ByteArray): File? {
    // ErrnoException is not an IOException, so it needs its own catch.
    return try {
        writeBytes(byteArray)
        this
    } catch (e: IOException) {
        Log.e("FileExt", "Can not write to file", e)
        null
    } catch (e: ErrnoException) {
        Log.e("FileExt", "Can not write to file", e)
        null
    }
}
