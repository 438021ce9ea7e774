/*
 * Compares two media files by running FFmpeg's ssim filter, which writes per-frame statistics to a
 * fresh text file in the cache dir. The "All:" score on each line is parsed and the scores are
 * averaged, then the average is checked against a fixed threshold. Each call creates and deletes
 * its own result file.
 */
package com.fenriro.sdk.ve.util

import android.content.Context
import android.util.Log
import com.fenriro.sdk.ve.processing.FFmpeg
import java.io.File

/**
 * Util to compare two videos
 */
internal class MediaComparator(private val ffmpeg: FFmpeg, private val context: Context) {

    /**
     * The name comes from the current millisecond, and any existing file with that name is
     * replaced by an empty one so that old lines are never parsed.
     */
    private fun createTmpResultFile(context: Context) = File(context.cacheDir, "${System.currentTimeMillis()}.txt")
        .apply {
            if(exists() ) delete()
            createNewFile()
        }

    /**
     * A line with no score counts as 0.0 and pulls the average down; an empty file averages to
     * NaN, which makes the threshold check false.
     */
    private fun File.getResult() = this
        .inputStream()
        .bufferedReader()
        .useLines { lines ->
            lines
                .map { it.getSsimAllValue() }
                .toList()
        }
        .average()

    private fun String.getSsimAllValue(): Double {
        val value = SSIM_ALL_VALUE_REGEX.find(this)?.value
        return value?.toDoubleOrNull() ?: 0.0
    }

    /**
     * Returns null if FFmpeg exits non-zero, otherwise true when the average is at least 0.89; for
     * example, scores 0.95 and 0.85 average 0.90, which gives true.
     */
    fun isMediaTheSame(main: File, ref: File): Boolean? {
        val outputFile = createTmpResultFile(context)

        val run = ffmpeg.execute(
            arrayOf(
                "-hide_banner",
                "-i", main.absolutePath,
                "-i", ref.absolutePath,
                "-filter_complex",
                "ssim=f=${outputFile.absolutePath}",
                "-f", "null", "-"
            )
        )

        val errorInfo = run.errorStream.bufferedReader().readText()

        val exitCode = run.waitFor()
        run.destroy()
        if (exitCode != 0) {
            Log.e(TAG, "ERROR $errorInfo")
            outputFile.delete()
            return null
        }

        val result = outputFile.getResult()
        Log.d(TAG, "Diff for ${main.absolutePath} && ${ref.absolutePath}: $result")

        outputFile.delete()
        return result >= MAX_DIFF_COEFFICIENT
    }

    companion object {
        private const val TAG = "MediaComparator"
        private const val MAX_DIFF_COEFFICIENT = 0.89
        private val SSIM_ALL_VALUE_REGEX = "(?<=All:)[0-9]\\.[0-9]+".toRegex()
    }

}
