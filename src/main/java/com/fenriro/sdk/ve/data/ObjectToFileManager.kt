/*
 * Writes bitmaps and GIF bytes to named files in the storage provider's movies directory,
 * returning file URIs or null on failure; paths are rootDir/fileName.extension.
 */
package com.fenriro.sdk.ve.data

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.sdk.core.data.StorageProviderFactory
import com.fenriro.sdk.core.ext.writeBytesOrNull
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

class ObjectToFileManager(private val storageProviderFactory: StorageProviderFactory) {
    private fun getCacheFile(fileName: String, extension: String) = File(rootDir, "$fileName.$extension")

    private val rootDir: File
        get() = storageProviderFactory.getStorageProvider().moviesDir

    /**
     * Gives a URI only if the file already exists.
     */
    fun getFileUri(fileName: String, extension: String): Uri? {
        val videoFile = getCacheFile(fileName, extension)
        return if (videoFile.exists()) Uri.fromFile(videoFile) else null
    }

    @SuppressLint("DefaultLocale")
    fun writeBitmapToFile(
        fileName: String,
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        skipIfExist: Boolean
    ): Uri? {
        // The extension comes from the enum name, e.g. PNG gives "png".
        val ext = compressFormat.name.lowercase()
        val cacheFile = getCacheFile(fileName, ext)
        if (skipIfExist && cacheFile.exists()) {
            return Uri.fromFile(cacheFile)
        }

        // Without skipIfExist, any old file is deleted and recreated before writing.
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        cacheFile.createNewFile()

        return if (FileOutputStream(cacheFile).use { bitmap.compress(compressFormat, quality, it) }) {
            Uri.fromFile(cacheFile)
        } else {
            null
        }
    }

    /**
     * An existing GIF is returned as is, without writing the buffer.
     */
    fun writeGif(fileName: String, buffer: ByteBuffer): Uri? {
        val targetFile = getCacheFile(fileName, "gif")
        if (targetFile.exists()) {
            return Uri.fromFile(targetFile)
        }

        val gifBytes = ByteArray(buffer.capacity())
        // clear sets position 0 and limit to capacity, so the whole buffer is copied.
        buffer.clear()
        buffer.get(gifBytes)

        return targetFile.writeBytesOrNull(gifBytes)?.run { Uri.fromFile(this) }.also {
            // Deleting on failure keeps a later call from returning a partial file as cached.
            if (it == null) {
                targetFile.delete()
            }
        }
    }
}
