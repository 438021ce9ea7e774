/*
 * Supplies the session file, session.txt in the movies directory, creating the directory and file
 * on demand; each read of sessionFile repeats these checks.
 */
package com.fenriro.sdk.ve.data

import com.fenriro.sdk.core.data.SessionInitializationException
import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.data.StorageProviderFactory
import java.io.File
import java.io.IOException

class VeSdkSessionsParamsProvider(private val storageProviderFactory: StorageProviderFactory) :
    SessionParamsProvider {

    private fun getMoviesStorage() = storageProviderFactory.getStorageProvider().moviesDir

    @get:Throws(SessionInitializationException::class, IOException::class)
    override val sessionParamsFile: File get() {
        // If the movies directory is missing but root storage already holds a session.txt file,
        // initialization fails instead of creating the folder.
        if (!getMoviesStorage().exists()) {
            val rootFiles = storageProviderFactory.getStorageProvider().rootStorageDir.listFiles()

            // A null listing counts as no files; the name match is case-sensitive.
            val isInternalFilesExist = rootFiles?.any {
                if (it.isDirectory) false
                else "session.txt".equals(it.name, false)
            } ?: false

            if (isInternalFilesExist) {
                throw SessionInitializationException("Cannot initialize session. Folder is not created.")
            }
            getMoviesStorage().mkdirs()
        }

        val sessionFile = File(getMoviesStorage(), "session.txt")
        if (!sessionFile.exists()) {
            sessionFile.createNewFile()
        }

        return sessionFile
    }
}
