/*
 * Runs libffmpegexec.so from the app's native library directory as a child process.
 * LD_LIBRARY_PATH points to that same directory, and the Process is returned for the caller to
 * read and wait on.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException

internal class FFmpeg(context: Context) {

    private val executablePath = context.applicationInfo.nativeLibraryDir

    @Throws(FFmpegException::class)
    fun execute(cmd: Array<String>): Process {
        Log.d(TAG, "FFmpeg execute cmd: ${cmd.joinToString(separator = " ")}")

        val execCmd = arrayOf(File(executablePath, EXECUTABLE_NAME).absolutePath, *cmd)

        try {
            // An IOException while starting the process is rethrown as FFmpegException with the
            // original as cause.
            return Runtime.getRuntime().exec(execCmd, arrayOf("LD_LIBRARY_PATH=$executablePath"))
        } catch (ioe: IOException) {
            throw FFmpegException("Error during ffmpeg execution", ioe)
        }
    }

    companion object {
        private const val TAG = "FFMPEG"
        private const val EXECUTABLE_NAME = "libffmpegexec.so"
    }
}
