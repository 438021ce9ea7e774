/*
 * Starts libffprobeexec.so from the app's native library directory with the given arguments and
 * LD_LIBRARY_PATH set to that directory. It returns the Process, and a launch IOException becomes
 * FFmpegException.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import java.io.File
import java.io.IOException

internal class FFprobe(context: Context) {

    private val executablePath = context.applicationInfo.nativeLibraryDir

    @Throws(FFmpegException::class)
    fun execute(cmd: Array<String>): Process {
        val execCmd = arrayOf(File(executablePath, EXECUTABLE_NAME).absolutePath, *cmd)

        try {
            return Runtime.getRuntime().exec(execCmd, arrayOf("LD_LIBRARY_PATH=$executablePath"))
        } catch (ioe: IOException) {
            throw FFmpegException("Error during ffmpeg execution", ioe)
        }
    }

    companion object {
        private const val TAG = "FFprobe"
        private const val EXECUTABLE_NAME = "libffprobeexec.so"
    }
}
