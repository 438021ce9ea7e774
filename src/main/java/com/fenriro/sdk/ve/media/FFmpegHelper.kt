/*
 * Turns a content URI into a path string of the form saf:<fd>/<name> for native code. Opening the
 * descriptor stores it in pfdMap under its fd number, so it stays open, and native code closes it
 * later through closeParcelFileDescriptor. The name part comes from the document's display name,
 * with spaces replaced by no-break spaces.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.util.Log
import android.util.SparseArray
import androidx.annotation.Keep
import java.io.FileNotFoundException

@Keep
object FFmpegHelper {

    private val pfdMap = SparseArray<ParcelFileDescriptor>()
    private const val SAF_PREFIX = "saf:"

    // Invoked from native code to close a descriptor opened by getSafPath.
    @JvmStatic
    @Synchronized
    private fun closeParcelFileDescriptor(fd: Int) {
        // An fd that is not in the map, such as one that is already closed, is ignored.
        pfdMap[fd]?.let {
            it.close()
            pfdMap.delete(fd)
        }
    }

    private fun correctFileExtension(source: String): String {
        // Appends the text from the first dot up to the first space, so "clip.mp4 (1)" becomes
        // "clip.mp4 (1).mp4", while "a b.mp4" is unchanged because its space comes first.
        val extension = if (source.indexOf('.') > 0 && source.indexOf(' ') > source.indexOf('.')) {
            source.substring(source.indexOf('.'), source.indexOf(' '))
        } else {
            ""
        }
        return source.plus(extension)
    }

    private fun getDisplayName(context: Context, uri: Uri): String {
        context.contentResolver.query(
            uri,
            arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME),
            null,
            null,
            null
        )

            ?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
                    val displayName = if (it.isNull(index)) {
                        null
                    } else {
                        it.getString(index)
                    }
                    displayName?.let {
                        correctFileExtension(it).replace(' ', NBSP)
                    }?.let { return it }
                }
            }

        // Used when the query returns no cursor, no row or a null name.
        return "unknown"
    }

    @Synchronized
    private fun getSafPath(context: Context, uri: Uri, openMode: String): String? =
        getDisplayName(context, uri).let { displayName ->
            try {
                // The display name is resolved before opening. A FileNotFoundException is logged
                // and yields null; otherwise fd 57 and name clip.mp4 give saf:57/clip.mp4.
                context.contentResolver.openFileDescriptor(uri, openMode)
            } catch (e: FileNotFoundException) {
                Log.w("ReadFileDescriptor", e)
                null
            }?.also {
                pfdMap.put(it.fd, it)
            }?.let { "$SAF_PREFIX${it.fd}/$displayName" }
        }


    fun getSafPathForRead(context: Context, uri: Uri) = getSafPath(context, uri, "r")
    fun getSafPathForWrite(context: Context, uri: Uri) = getSafPath(context, uri, "w")

    private const val NBSP = '\u00A0'
}
