package com.fenriro.sdk.core.data

import java.io.File

/**
 * Gives the session storage under a root folder (the app's files folder when none is given).
 */
interface StorageProviderFactory {
    fun getStorageProvider(rootDir: File? = null): MediaSessionStorageProvider
}
