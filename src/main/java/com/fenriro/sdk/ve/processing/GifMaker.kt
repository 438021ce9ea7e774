/*
 * Builds an ffmpeg command line that cuts a time window from a video, scales it, can append a
 * reversed copy, sets the frame rate and can apply a generated palette, then runs it and waits for
 * it to finish. Standard output is drained on a separate thread while standard error is read on
 * the calling thread, so neither pipe fills up and stalls the process. A nonzero exit logs the
 * error text and deletes the output unless the file already existed and overwrite was off.
 */
package com.fenriro.sdk.ve.processing

import android.os.SystemClock
import android.util.Log
import java.io.File
import kotlin.concurrent.thread

class GifMaker internal constructor(private val ffmpeg: FFmpeg) {

    private companion object {
        private const val TAG = "GifMaker"
        /**
         * The input is split, and a slice of its frames starting at index 1 is reversed and
         * concatenated after the original, giving a forward-then-back clip.
         */
        private const val REVERSE_FILTER = "split[rsrc][rtmp];[rtmp]trim=start_frame=1:end_frame=29,setpts=PTS-STARTPTS,reverse[reversed];[rsrc][reversed]concat"
        /**
         * A palette is generated from the clip and then applied to a second copy of the same
         * frames.
         */
        private const val DITHERING_FILTER = "split[psrc0][psrc1];[psrc0]palettegen[palette];[psrc1][palette]paletteuse"
        private const val SCALE_ALGORITHM = "lanczos"
    }

    data class Params(
            val destFile: File,
            val sourceVideoRangeMs: LongRange = LongRange(0, 1000),
            val fps: Int = 15,
            val width: Int = 240,
            val useDithering: Boolean = true,
            val reverse: Boolean = true,
    )

    @Throws(FFmpegException::class)
    fun make(srcVideoPath: String, params: Params, overwrite: Boolean = false): Boolean {
        Log.d(TAG, "Make gif with params: $params")
        val success: Boolean

        /**
         * The -ss and -t options come before -i, so they set the window on the input: the default
         * range 0..1000 gives -ss 0ms -t 1000ms. listOfNotNull drops the null that stands in place
         * of -y when overwrite is false.
         */
        val options = listOfNotNull(
            "-ss",
            "${params.sourceVideoRangeMs.first}ms",
            "-t",
            "${params.sourceVideoRangeMs.last - params.sourceVideoRangeMs.first}ms",
            "-i",
            srcVideoPath,
            "-filter_complex",
            "scale=${params.width}:-1:flags=$SCALE_ALGORITHM," +
                    (if (params.reverse) "$REVERSE_FILTER," else "") +
                    "fps=${params.fps}" +
                    (if (params.useDithering) ",$DITHERING_FILTER" else ""),
            if (overwrite) "-y" else null,
            params.destFile.absolutePath,
        )
        val optionArg = options.toTypedArray()

        val startTime = SystemClock.elapsedRealtime()
        /**
         * This is checked before ffmpeg runs, so the cleanup on failure can tell a file this call
         * created from one that was already there.
         */
        val destExisted = params.destFile.exists()
        val process = ffmpeg.execute(optionArg)
        success = try {
            process.outputStream.close()
            // Output is discarded, but it must be read so the process never blocks on a full pipe
            // while errors are being collected.
            val outDrain = thread {
                process.inputStream.use { input ->
                    val buf = ByteArray(8192)
                    while (input.read(buf) != -1) {
                    }
                }
            }
            val errorText = process.errorStream.bufferedReader().use { it.readText() }
            val exitCode = process.waitFor()
            outDrain.join()
            if (exitCode == 0) {
                true
            } else {
                Log.e(TAG, "ERROR $errorText")
                if (overwrite || !destExisted) params.destFile.delete()
                false
            }
        } finally {
            // This runs in finally, so the process is destroyed even when reading a stream or
            // waiting throws.
            process.destroy()
        }
        val execTimeMs = SystemClock.elapsedRealtime() - startTime
        Log.d(TAG, "Gif exported in $execTimeMs ms")
        return success
    }
}
