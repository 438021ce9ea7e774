/*
 * Reads a WAV file's header to get its format fields. read opens the file and passes the stream to
 * readInternal. readInternal checks the 12-byte RIFF/WAVE preamble, then walks the 8-byte chunk
 * headers and skips unknown chunks until it reaches fmt. toInt and toShort decode the multi-byte
 * fields as little-endian. Any mismatch, short read or thrown error gives null.
 */
package com.fenriro.sdk.core.media

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Reading enough header fields from .wav, e.g AudioFormat (PCM, AC3 etc), bitsPerSample, channels count etc
 */
object WavHeaderReader {

    // little-endian
    private const val RIFF_CHUNK_ID = 0x46464952 /* "RIFF" */

    // little-endian
    private const val DATA_CHUNK_ID = 0x61746164 /* "data" */

    // little-endian
    private const val RIFF_TYPE_ID = 0x45564157 /* "WAVE" */

    // little-endian
    private const val FMT_CHUNK_ID = 0x20746D66 /* "fmt " */


    private fun readInternal(input: InputStream): WavHeader? {
        val buffer = ByteArray(4096)

        // The preamble is the chunk id (bytes 0-3), the total size (bytes 4-7, never checked) and
        // the form type (bytes 8-11).
        if (input.read(buffer, 0, 12) != 12) {
            return null
        }
        if (toInt(buffer, 0) != RIFF_CHUNK_ID) {
            return null
        }
        if (toInt(buffer, 8) != RIFF_TYPE_ID) {
            return null
        }
        // Each chunk header is a 4-byte id followed by a 4-byte little-endian payload size.
        while (input.read(buffer, 0, 8) == 8) {
            val chunkId = toInt(buffer, 0)

            when (chunkId) {
                FMT_CHUNK_ID -> {
                    if (input.read(buffer, 0, 16) != 16) {
                        return null
                    }
                    // The fmt payload holds the format at offset 0, channels at 2, sample rate at
                    // 4 and bits per sample at 14, so bytes 8-13 are not read.
                    return WavHeader(
                        toShort(buffer, 0) /* audioFormat */,
                        toShort(buffer, 2) /* channelsCount */,
                        toInt(buffer, 4) /* sampleRate */,
                        toShort(buffer, 14) /* bitsPerSample */
                    )
                }
                DATA_CHUNK_ID -> {
                    // Audio data that appears before any fmt chunk means the format cannot be
                    // known.
                    return null
                }
                else -> {
                    var chunkSize = toInt(buffer, 4)
                    // Chunk payloads are padded to an even length, so a 5-byte payload takes 6
                    // bytes to skip.
                    if (chunkSize % 2 == 1) {
                        chunkSize++
                    }
                    input.skip(chunkSize.toLong())
                }
            }
        }
        return null
    }

    // Reads a little-endian value, treating each byte as unsigned
    private fun toInt(bytes: ByteArray, start: Int): Int {
        return (bytes[start + 3].toInt() and 0xFF).shl(24) + (bytes[start + 2].toInt() and 0xFF)
            .shl(16) + (bytes[start + 1].toInt() and 0xFF)
            .shl(8) + (bytes[start].toInt() and 0xFF)
    }

    private fun toShort(bytes: ByteArray, start: Int): Short {
        return ((bytes[start + 1].toInt() and 0xFF).shl(8) + (bytes[start].toInt() and 0xFF)).toShort()
    }


    /**
     * @return [WavHeader] or null if file is wrong/corrupted or any error occurred
     */
    fun read(path: String): WavHeader? {
        try {
            // use closes the stream even when readInternal returns early from inside the lambda.
            FileInputStream(File(path)).use { inputStream -> return readInternal(inputStream) }
        } catch (e: Throwable) { /* do nothing*/
        }
        return null
    }
}
