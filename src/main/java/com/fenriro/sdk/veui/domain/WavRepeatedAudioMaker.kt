/*
 * Writes a WAV whose audio is the decoded source repeated loopCount times, ending with a partial
 * copy for fractional counts. Counts up to 1 return the source file, and a null decode result
 * gives null.
 */
package com.fenriro.sdk.veui.domain

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.ve.media.AudioDecodeWork
import com.fenriro.sdk.ve.media.WavWriter
import java.io.File
import kotlin.math.roundToInt

internal class WavRepeatedAudioMaker(private val context: Context) : RepeatedAudioMaker {

    override fun make(source: File, dest: File, loopCount: Double): File? {
        if (loopCount <= 1.0) return source
        return context.let {
            AudioDecodeWork.decode(it, Uri.fromFile(source), AudioDecodeWork.Mode.AS_IS)
        }?.run {
            byteBuffer.let {
                val array = ByteArray(it.limit())
                it.get(array)
                // For example, 1000 decoded bytes with loopCount 2.5 give 2500 output bytes,
                // filled as 1000, then 1000, then the first 500.
                val output = ByteArray((array.size * loopCount).roundToInt())
                var offset = 0
                var remain = output.size
                do {
                    array.copyInto(
                        destination = output,
                        destinationOffset = offset,
                        startIndex = 0,
                        endIndex = if (remain < array.size) (remain % array.size) else array.size
                    )
                    offset += array.size
                    remain = output.size - offset
                } while (offset < output.size)
                WavWriter.makeWav(dest, output, channels, sampleRate)
            }
            dest
        }
    }

}
