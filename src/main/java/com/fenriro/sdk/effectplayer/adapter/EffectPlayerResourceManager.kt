package com.fenriro.sdk.effectplayer.adapter

import android.content.res.AssetManager
import android.util.Log

import com.fenriro.sdk.core.ext.copyFile

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Copies `bnb-resources` data forom assets to given directory
 */
class EffectPlayerResourceManager(
    private val assetManager: AssetManager,
    storageDir: File ) {

    companion object {
        const val TAG = "EffectPlayerResourceManager"

        private const val RESOURCES_ZIP_NAME = "bnb-resources.zip"
        private const val CHECKSUM_FILE = "zip_checksum"
        const val RESOURCES_PATH = "bnb-resources"
        private const val FILE_UTILS_PATH = "android_nn"
    }

    /**
     * @return The directory where the `bnb-resources` folder is located
     */
    val effectResourcesDir: File
    /**
     * @return directory with neural network files
     */
    val nnDirPath: String

    init {
        effectResourcesDir = File("${storageDir.path}${File.separator}${RESOURCES_PATH}")
            .apply {
                if (!exists()) {
                    mkdirs()
                }
            }

        nnDirPath = File(effectResourcesDir, FILE_UTILS_PATH).path
    }

    private fun copyFile(source: String, dest: File) =
        try {
            assetManager.copyFile(source, dest)
            true
        } catch (e: IOException) {
            Log.w(TAG, "Could not copy file $source", e)
            false
        }

    private fun prepareResources(destResourcesDir: File) {
        // When the stored checksum equals the bundled one, nothing is deleted or copied, so
        // resources from the earlier run are reused unchanged.
        if (!shouldCopyResources()) return
        // Remove resources directory with the previous resources version
        destResourcesDir.deleteRecursively()

        // The directory is recreated empty. A failed copy below is only logged, and the remaining
        // files are still tried.
        destResourcesDir.mkdir()
        // Copy files from apk to [destResourcesDir]
        listOf(CHECKSUM_FILE, RESOURCES_ZIP_NAME).forEach {
            copyFile(
                it,
                File(destResourcesDir, it)
            )
        }
        // Inflate resources into [effectResourcesDir]
        val zipArchive = File(destResourcesDir, RESOURCES_ZIP_NAME)
        unzip(destResourcesDir, zipArchive)
        // Remove source archive to free up some space
        zipArchive.delete()
    }

    /**
     * Resource copying is skipped if archive checksums remain the same
     */
    private fun shouldCopyResources(): Boolean {
        try {
            // On first run this file does not exist yet, so readBytes throws and the method
            // returns true, forcing a full copy.
            val previousChecksums = File(effectResourcesDir, CHECKSUM_FILE).readBytes()

            val nextChecksums = assetManager.open(CHECKSUM_FILE).run {
                @Suppress("BlockingMethodInNonBlockingContext")
                readBytes()
            }
            // Any byte difference between the two checksum files counts as a new resource version.
            return !previousChecksums.contentEquals(nextChecksums)
        } catch (e: IOException) {
            Log.w(TAG, "shouldCopyResources", e)
        }
        // Either read failing is treated as changed, so resources are re-extracted rather than
        // left missing.
        return true
    }

    /**
     * Extract all entries form [zipArchive] into [destination]
     */
    private fun unzip(destination: File, zipArchive: File) {
        try {
            @Suppress("BlockingMethodInNonBlockingContext")
            ZipFile(zipArchive).use {
                val entries: Enumeration<out ZipEntry> = it.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    // File(parent, child) keeps a leading separator inside the child, so every
                    // entry resolves under destination.
                    val entryDestination = File(destination, File.separator + entry.name)
                    if (entry.isDirectory) {
                        // mkdir creates one level only, so nested files depend on their directory
                        // entries coming earlier in the archive.
                        entryDestination.mkdir()
                    } else {
                        it.getInputStream(entry).copyTo(FileOutputStream(entryDestination))
                    }

                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "unzip error", e)
        }
    }

    /**
     * Inflate all required files from assets to phone memory
     *
     * @return always true
     */
    fun init(): Boolean {
        val t = System.currentTimeMillis()
        prepareResources(effectResourcesDir)
        Log.d(TAG, "Time to copy resources = ${System.currentTimeMillis() - t}")
        // Copy or unzip failures are logged, not reported here.
        return true
    }
}
