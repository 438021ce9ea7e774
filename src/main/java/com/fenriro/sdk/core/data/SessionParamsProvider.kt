/*
 * Exposes a session parameters file whose getter may throw SessionInitializationException or
 * IOException; the companion holds its file name.
 */
package com.fenriro.sdk.core.data

import java.io.File
import java.io.IOException

interface SessionParamsProvider {
    @get:Throws(SessionInitializationException::class, IOException::class)
    val sessionParamsFile: File

    companion object {
        const val SESSION_PARAMS_FILE = "session.txt"
    }
}
