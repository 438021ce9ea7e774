/*
 * Treats an asset path as a folder only when listing it returns entries. Empty folders, files and
 * paths whose listing fails all count as non-folders.
 */
@file:JvmName("ArEffectsResourceManagerKt")

package com.fenriro.sdk.arcloud.manager

import android.content.res.AssetManager
import android.util.Log
import java.io.IOException

internal fun AssetManager.isDirectory(path: String): Boolean {
    return try {
        list(path)
            ?.run { isNotEmpty() }
            ?: false
    } catch (e: IOException) {
        Log.w("ArResourceManager", e)
        false
    }
}
