/*
 * Helpers for video decoder setup: splitting AVC or HEVC codec-specific data into initialization
 * buffers with ExoPlayer's parsers, estimating a maximum input buffer size from frame dimensions,
 * and turning a codec name into a video MIME type.
 */
package com.fenriro.sdk.ve.media

import android.media.MediaFormat
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.video.AvcConfig
import com.google.android.exoplayer2.video.HevcConfig

object VideoFormatParser {
    // Falls back to the raw csd when it cannot be parsed
    fun parseCsd(mime: String, csd: ByteArray): List<ByteArray> {
        // runCatching also catches errors thrown inside the ExoPlayer parsers, and other MIME
        // types get the data back unchanged as one buffer.
        val result = runCatching {
            val csdBuffer = ParsableByteArray(csd)
            when {
                mime == MediaFormat.MIMETYPE_VIDEO_AVC -> {
                    val config = AvcConfig.parse(csdBuffer)
                    config.initializationData
                }

                mime == MediaFormat.MIMETYPE_VIDEO_HEVC -> {
                    val config = HevcConfig.parse(csdBuffer)
                    config.initializationData
                }

                else -> listOf(csd)
            }
        }
        return result.getOrDefault(listOf(csd))
    }

    /**
     * Estimates the maximum input buffer size in bytes for the given codec and frame size.
     */
    fun parseMaxInputSize(mime: String, width: Int, height: Int): Int {
        val mbCount: Int
        val pixelRatio: Int
        when {
            mime == MediaFormat.MIMETYPE_VIDEO_AVC -> {
                // Dimensions are rounded up to whole 16x16 blocks: 1920x1080 becomes 120*68
                // blocks, or 2088960 pixels, giving 2088960*3/4 = 1566720 bytes.
                mbCount = (width + 15) / 16 * ((height + 15) / 16) * 16 * 16
                pixelRatio = 2
            }

            mime == MediaFormat.MIMETYPE_VIDEO_HEVC -> {
                mbCount = width * height
                pixelRatio = 4
            }

            else -> {
                mbCount = width * height
                pixelRatio = 1
            }
        }
        // Three halves of a byte per pixel, divided by pixelRatio: HEVC at 1920x1080 gives
        // 2073600*3/8 = 777600.
        return mbCount * 3 / (2 * pixelRatio)
    }

    @Suppress("SameParameterValue")
    fun parseMime(codecName: String): String {
        // Every h264 occurrence is replaced, so "h264" becomes "video/avc"; other names are only
        // prefixed.
        val mime = codecName.replace("h264", "avc")
        return "video/$mime"
    }
}
