/*
 * File helpers that clear a directory's contents, write bytes to a RandomAccessFile with failures
 * turned into false, drop files that match a predicate, and build a recursive debug description of
 * a file tree. Failures are logged rather than thrown.
 */
package com.fenriro.sdk.core.ui.ext

import android.system.ErrnoException
import android.util.Log
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Deletes the directory's contents but keeps the directory itself. It returns true when nothing
 * needed deleting, including when listFiles gives null.
 */
fun File.deleteDir(): Boolean {
    var isAllSubDirAndFilesDeleted = true

    val subFiles = listFiles()

    if (subFiles.isNullOrEmpty()) {
        Log.d(TAG, "Dir = $this does not have subdirectories nor files to delete")
    } else {
        // A failed child does not stop the loop; the remaining children are still attempted.
        subFiles.forEach { subFile ->
            if (subFile.deleteRecursively()) {
                // Ok!
            } else {
                isAllSubDirAndFilesDeleted = false
                Log.w(TAG, "File $subFile is not deleted!")
            }
        }
    }

    return isAllSubDirAndFilesDeleted
}

fun RandomAccessFile.tryToWriteBytes(byteArray: ByteArray): Boolean {
    // ErrnoException and IOException become false; any other exception propagates.
    return try {
        write(byteArray)
        true
    } catch (e: ErrnoException) {
        Log.e("FileExt", "Can not write to file", e)
        false
    } catch (e: IOException) {
        Log.e("FileExt", "Can not write to file", e)
        false
    }
}

/**
 * Deletes each matching file and returns the others in their original order. Matching files are
 * left out of the result whether or not delete succeeded.
 */
fun Array<File>.deleteIf(predicate: (File) -> Boolean): Array<File> {
    val files = toList()
    return files
        .filter(predicate)
        .onEach { file ->
            Log.w(TAG, "File = ${file.editorDebugMessage()} is not valid!")
            file.delete()
        }
        .let { filesToDelete -> files - filesToDelete }
        .toTypedArray()
}

fun File.editorDebugMessage(): String {
    return StringBuilder().also { debugMessage ->
        debugMessage.append("path = [")
        debugMessage.append(absolutePath)
        debugMessage.append("], exists = [")
        debugMessage.append(exists())
        debugMessage.append("]")

        // Only non-directories report a length; a directory instead adds one line per child,
        // recursing through the whole tree.
        if (!isDirectory) {
            debugMessage.append(", length = [")
            debugMessage.append(length())
            debugMessage.append("]")
        }

        if (isDirectory) {
            val subFiles = listFiles()
            if (subFiles.isNullOrEmpty()) {
                debugMessage.append(", no subdirectories")
            } else {
                subFiles.forEach { subFile ->
                    debugMessage.append("\n")
                    debugMessage.append(subFile.editorDebugMessage())
                }
            }
        }
    }.toString()
}

private const val TAG = "FileEx"
