package com.zalroria.coto.features.video

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import java.io.File

/**
 * Holds the context and the launcher that open the video editor from Create.
 */
class VideoRecorder(
    val context: Context,
    val launcher: ManagedActivityResultLauncher<Intent, VideoResult>
) {

    companion object {
        const val maxDuration: Long = 60_000L
        const val outputFolder: String = "video"
        const val fileName: String = "video.mp4"

        /**
         * Makes the output folder under the app's files and returns the file a recording goes to.
         */
        fun prepare(context: Context, maxDuration: Long, outputFolder: String, fileName: String): File {
            val folder = File(context.filesDir, outputFolder)
            folder.mkdirs()
            return File(folder, fileName)
        }
    }
}
