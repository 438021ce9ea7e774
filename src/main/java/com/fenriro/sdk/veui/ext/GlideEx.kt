/*
 * Writes the GIF's raw bytes into a new cache file named after the current time.
 */
package com.fenriro.sdk.veui.ext

import android.content.Context
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer

fun GifDrawable.getFile(context: Context): File {
    val tempFileName = context.cacheDir.resolve("${System.currentTimeMillis()}.gif")

    val buffer = this@getFile.buffer
    val byteArray = ByteArray(buffer.capacity())
    ((buffer as Buffer).clear() as ByteBuffer).get(byteArray)

    return tempFileName.apply { writeBytes(byteArray) }
}
