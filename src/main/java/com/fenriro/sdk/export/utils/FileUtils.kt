package com.fenriro.sdk.export.utils

import android.net.Uri
import java.io.File

object FileUtils {

    fun saveFile(
        sourceUri: Uri,
        destFile: File,
    ): Uri {
        // Overwrites destFile if it exists; returns Uri.EMPTY when the source has no path.
        return sourceUri.path?.let { path ->
            File(path).copyTo(
                destFile,
                true,
            )
            Uri.fromFile(destFile)
        } ?: Uri.EMPTY
    }
}
