/*
 * Extracts a zip archive into the directory that holds it and returns the folder named after the
 * archive. Each entry is resolved to a canonical path and must stay inside that directory.
 * Directory entries are recreated, file entries are streamed through one 1 KB buffer, and anything
 * under an excluded folder name is skipped. After every entry is written, the folder named after
 * the archive must exist, or the call fails.
 */
package com.fenriro.sdk.arcloud.ext

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

private val EXCLUDE_DIR = setOf("__MACOSX", "Ds_Store")

/**
 * Compares each path segment of the entry name, ignoring case. A segment that merely contains one
 * of these names does not match.
 */
private fun excludeDir(filename: String) =
    filename.split('/').any { segment -> EXCLUDE_DIR.any { segment.equals(it, ignoreCase = true) } }

/**
 * A null path does nothing; mkdirs also creates any missing parent folders.
 */
private fun makeDirs(path: String?) {
    path?.let { newPath ->
        val file = File(newPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }
}

@Throws(IOException::class, UnpackFileException::class, ZipException::class, NullPointerException::class)
internal fun unpackZip(zipFile: File): File {
    val fin = FileInputStream(zipFile)

    val buffer = 1024
    val data = ByteArray(buffer)

    // Without a parent, the archive's own path is used as the destination root.
    val writeLocation = zipFile.parent ?: zipFile.path
    // Canonical form resolves ".." and links, so the prefix checks below compare paths of the same
    // shape.
    val canonicalPath = File(writeLocation).canonicalPath

    ZipInputStream(BufferedInputStream(fin)).use { zin ->
        var entry: ZipEntry?
        while (zin.nextEntry.also { entry = it } != null) {
            val filename = entry!!.name
            val filePath = "$canonicalPath/$filename"
            val disk = File(filePath)
            // With root /d, the entry "../x" becomes /d/../x, which canonicalises to /x, falls
            // outside /d, and fails the check below.
            val diskCanonicalPath = disk.canonicalPath
            // Reject entries that would be extracted outside of the destination directory
            if (!File(diskCanonicalPath).toPath().startsWith(File(canonicalPath).toPath())) {
                throw UnpackFileException()
            }

            // An excluded folder is skipped. Any other folder that already exists is deleted with
            // its contents, then created empty.
            if (entry!!.isDirectory) {
                if (excludeDir(filename)) {
                    continue
                }
                if (disk.exists()) {
                    disk.deleteRecursively()
                }
                disk.mkdirs()
                continue
            }

            // For example, "__MACOSX/a.png" is skipped here, because one of its path segments
            // matches an excluded name.
            if (excludeDir(filename)) {
                continue
            }
            // An archive may list a file before the folder that contains it, so the parents are
            // created here.
            makeDirs(disk.parent)

            var count: Int
            FileOutputStream(filePath).use { fout ->
                while (zin.read(data).also { count = it } != -1) {
                    fout.write(data, 0, count)
                }
            }

            zin.closeEntry()
        }

        val targetName = zipFile.nameWithoutExtension
        // An archive "effect.zip" in /d gives /d/effect, which one of the extracted entries must
        // have created.
        val resultDisk = File("$canonicalPath/$targetName")
        val resultDiskCanonicalPath = resultDisk.canonicalPath

        if (!resultDiskCanonicalPath.startsWith(canonicalPath) || !resultDisk.exists()) {
            throw UnpackFileException()
        }

        return resultDisk
    }
}
