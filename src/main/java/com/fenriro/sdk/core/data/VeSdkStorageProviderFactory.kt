/*
 * Builds a VideoStorageProvider rooted at the given directory, or at the app's internal files
 * directory when that directory is null.
 */
package com.fenriro.sdk.core.data

import android.content.Context

import java.io.File

internal class VeSdkStorageProviderFactory(private val context: Context, private val uriHelper: UriHelper) : StorageProviderFactory {

    override fun getStorageProvider(rootDir: File?): MediaSessionStorageProvider {
        return VideoStorageProvider(uriHelper, rootDir ?: context.filesDir)
    }
}
