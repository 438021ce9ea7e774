package com.fenriro.sdk.core.ext

import android.content.res.AssetManager
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * Reads all data from assets file into a direct [ByteBuffer].
 *
 * @param sourcePath asset path
 * @return copied readable [ByteBuffer]
 */
fun AssetManager.assetsFileToByteBuffer(sourcePath: String): ByteBuffer {
    return open(sourcePath).use { inStream ->
        ByteArrayOutputStream().apply {
            // Copies the whole asset into memory first, because its length is not known up front.
            inStream.copyTo(this, bufferSize = BUFFER_SIZE)
        }.toByteArray().let { byteArray ->
            ByteBuffer.allocateDirect(byteArray.size).apply {
                put(byteArray)
                // put leaves the position at the end, so rewind lets readers start from position
                // 0.
                rewind()
            }
        }
    }
}

/**
 * Copies all data from assets file to [dest].
 *
 * @param sourcePath asset path
 * @param dest destination file
 */
fun AssetManager.copyFile(sourcePath: String, dest: File) {
    var inStream: InputStream? = null
    var outStream: OutputStream? = null
    try {
        inStream = open(sourcePath)
        outStream = FileOutputStream(dest)
        inStream.copyTo(outStream)
    } finally {
        // Each stream is closed only if it was opened. If dest cannot be opened, the input stream
        // is still closed.
        inStream?.close()
        outStream?.flush()
        outStream?.close()
    }
}

/**
 * Gives path info is it asset dir or not.
 *
 * @param path path str.
 *
 * @return true if [path] points to dir, otherwise false.
 */
fun AssetManager.isDirectory(path: String): Boolean {
    return try {
        // If asset not found no exc will be thrown.
        val array = list(path)
        // A missing path, an empty directory and a plain file all give false.
        array != null && array.isNotEmpty()
    } catch (t: Throwable) {
        Log.w("CoreAssetManagerEx", t)
        false
    }
}

// ByteBuffer of 10 kB
private const val BUFFER_SIZE = 1024 * 10
