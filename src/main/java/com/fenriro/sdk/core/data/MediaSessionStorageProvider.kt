package com.fenriro.sdk.core.data

import java.io.File

/**
 * The folders where one editing session keeps its recordings, audio, slideshows and exports.
 */
interface MediaSessionStorageProvider {
    val sessionDirName: String
    val rootStorageDir: File
    val sessionDir: File
    val audioDir: File
    val cameraDir: File
    val moviesDir: File
    val slideshowDir: File
}
