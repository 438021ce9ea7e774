/*
 * Lays out a storage tree under a root directory: a session folder with movies, camera and
 * slideshow subfolders, plus an audio folder placed beside it under the root. All paths are built
 * once at construction through UriHelper. Only the session folder is created at that point; each
 * other folder is created the first time its getter is read.
 */
package com.fenriro.sdk.core.data

import androidx.core.net.toFile

import java.io.File

class VideoStorageProvider(uriHelper: UriHelper,storageDir: File) : MediaSessionStorageProvider {

    companion object {
        private const val PATH_MOVIES = "movies"

        private const val PATH_AUDIO = "audio"

        private const val PATH_CAMERA = "camera"

        private const val PATH_SLIDESHOW = "slideshow"
    }

    override val sessionDirName: String = "session"

    override val rootStorageDir: File = storageDir

    /**
     * The folder is created eagerly so sessionDir can be used without calling a getter; mkdirs
     * also creates any missing parents of the root.
     */
    private val rootSessionDir: File =
        uriHelper.toUri(rootStorageDir).buildUpon().appendPath(sessionDirName).build().toFile()
            .also { dir ->
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }

    private val lastRecordedSessionDir: File =
        uriHelper.toUri(rootSessionDir).buildUpon().appendPath(PATH_MOVIES).build().toFile()

    /**
     * The parent here is the root, not the session folder, so the path is root/audio rather than
     * root/session/audio.
     */
    private val audioSessionDir: File =
        uriHelper.toUri(rootStorageDir).buildUpon().appendPath(PATH_AUDIO).build().toFile()

    private val cameraSessionDir: File =
        uriHelper.toUri(rootSessionDir).buildUpon().appendPath(PATH_CAMERA).build().toFile()

    private val slideshowSessionDir: File =
        uriHelper.toUri(rootSessionDir).buildUpon().appendPath(PATH_SLIDESHOW).build().toFile()

    override val sessionDir: File = rootSessionDir

    override val audioDir: File
        get() {
            if (!audioSessionDir.exists()) {
                audioSessionDir.mkdirs()
            }
            return audioSessionDir
        }

    override val cameraDir: File
        get() {
            if (!cameraSessionDir.exists()) {
                cameraSessionDir.mkdirs()
            }
            return cameraSessionDir
        }

    override val moviesDir: File
        get() {
            // The result of mkdirs is ignored, so the returned File may still not exist if
            // creating it failed.
            if (!lastRecordedSessionDir.exists()) {
                lastRecordedSessionDir.mkdirs()
            }
            return lastRecordedSessionDir
        }

    override val slideshowDir: File
        get() {
            if (!slideshowSessionDir.exists()) {
                slideshowSessionDir.mkdirs()
            }
            return slideshowSessionDir
        }

}
