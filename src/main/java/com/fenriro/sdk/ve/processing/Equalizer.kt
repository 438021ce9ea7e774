package com.fenriro.sdk.ve.processing

import android.util.Log
import java.io.File

internal class Equalizer(private val ffmpeg: FFmpeg) {
    /**
     * Runs ffmpeg over src with the given audio filter graph and writes PCM to dest. Returns false
     * on a nonzero exit code, after logging stderr.
     */
    @Throws(FFmpegException::class, InterruptedException::class)
    fun apply(src: File, dest: File, filterGraph: String): Boolean {
        val cmd = arrayOf(
            // overwrite existing file
            "-y",

            "-i", src.absolutePath,

            "-af", filterGraph,

            // reencode using the PCM (S16LE(signed 16 bit little endian samples)) codec
            "-c:a", "pcm_s16le",

            dest.absolutePath
        )

        val process = ffmpeg.execute(cmd)
        // stderr is read to the end before waiting, so a full pipe cannot block ffmpeg.
        val out = process.errorStream.bufferedReader().use { it.readText() }
        val code = try {
            process.waitFor()
        } finally {
            process.destroy()
        }

        return if (code == 0) {
            true
        } else {
            Log.e("Equalizer", "ERROR $out")
            false
        }
    }
}
