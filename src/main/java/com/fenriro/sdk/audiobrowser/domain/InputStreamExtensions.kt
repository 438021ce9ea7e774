/*
 * Copies this stream into the file at the given path, then closes both streams, even when copying
 * fails.
 */
package com.fenriro.sdk.audiobrowser.domain

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

@Throws(FileNotFoundException::class)
internal fun InputStream.saveToFile(file: String) = use { input ->
    File(file).outputStream().use { input.copyTo(it, DEFAULT_BUFFER_SIZE) }
}
