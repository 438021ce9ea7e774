/*
 * Creates a FileObserver that forwards every event to callback. On API 29 and up it uses the File
 * constructor, and below that the deprecated path-string one, which the suppression covers.
 */
package com.fenriro.sdk.core.data

import android.os.Build
import android.os.FileObserver
import java.io.File

@Suppress("DEPRECATION")
object FileObserverFactory {

    fun createInstance(
        file: File,
        mask: Int,
        callback: (event: Int, path: String?) -> Unit
    ): FileObserver {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            object : FileObserver(file, mask) {
                override fun onEvent(event: Int, path: String?) {
                    callback(event, path)
                }
            }
        } else {
            object : FileObserver(file.absolutePath, mask) {
                override fun onEvent(event: Int, path: String?) {
                    callback(event, path)
                }
            }
        }
    }
}
