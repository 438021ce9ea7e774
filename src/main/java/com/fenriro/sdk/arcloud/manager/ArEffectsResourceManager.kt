/*
 * Copies effect resources from the app's packaged assets into local storage. On construction it
 * creates effects, previews and luts folders under the given storage folder if they are absent.
 * prepareEffect walks an asset path recursively. copyResources uses isDirectory to decide between
 * a file and a folder: it recreates folders and copies each file through copyFile. An IOException
 * from any file ends the whole walk.
 */
package com.fenriro.sdk.arcloud.manager

import android.content.res.AssetManager
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class ArEffectsResourceManager(
    private val assetManager: AssetManager,
    storageDir: File,
) {

    /**
     * These three folders are created during construction when absent, before any copy runs.
     */
    val storageEffectsDir = File("${storageDir.path}/$DIR_EFFECTS").apply { if (!exists()) mkdirs() }
    val storagePreviewsDir = File("${storageDir.path}/$DIR_PREVIEWS").apply { if (!exists()) mkdirs() }
    val storageLutsDir = File("${storageDir.path}/$DIR_LUTS").apply { if (!exists()) mkdirs() }

    /**
     * IOExceptions are logged and rethrown; the destination file may then be missing or only partly
     * written.
     */
    private fun copyFile(sourcePath: String, desFile: File) {
        try {
            // use closes both streams even when the copy fails partway.
            assetManager.open(sourcePath).use { input ->
                FileOutputStream(desFile).use { out ->
                    input.copyTo(out)
                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "Could not copy file $sourcePath")
            throw e
        }
    }

    private fun copyResources(targetDir: File, assetRoot: String) {
        // Any path that isDirectory rejects, including an empty asset folder, is copied as one
        // file onto targetDir itself.
        if (!assetManager.isDirectory(assetRoot)) {
            copyFile(
                assetRoot,
                targetDir,
            )
        } else assetManager.list(assetRoot)
            ?.forEach { fileName ->
                val childSourcePath =
                    Uri.parse(assetRoot).buildUpon().appendEncodedPath(fileName).build().path
                    ?: throw IllegalStateException("Source path cannot be null!")

                val targetChild = File(targetDir, fileName)
                // The folder is created before recursing, so the files below it have a parent to
                // be written into.
                if (assetManager.isDirectory(childSourcePath)) {
                    targetChild.mkdirs()
                    copyResources(targetChild, childSourcePath)
                } else {
                    copyFile(
                        childSourcePath,
                        targetChild,
                    )
                }
            }
    }

    /**
     * Copies the effect's asset resources into the directory given by [effectUri].
     */
    @Throws(IOException::class)
    fun prepareEffect(effectUri: Uri, assetEffectsPath: String) {
        val beginTime = System.currentTimeMillis()
        // The URI's string form is used directly as a file path, so it should hold a plain path.
        val effectPath = File(effectUri.toString())
        copyResources(
            effectPath,
            assetEffectsPath,
        )
        // Logs the elapsed time in milliseconds.
        Log.d(TAG, "$assetEffectsPath: to prepare effect = ${System.currentTimeMillis() - beginTime}}")
    }

    companion object {
        const val TAG = "EffectsResourceManager"
        const val DIR_EFFECTS = "effects"
        const val DIR_PREVIEWS = "previews"
        const val DIR_LUTS = "luts"
    }
}
