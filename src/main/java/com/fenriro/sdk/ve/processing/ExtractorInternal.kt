/*
 * Snaps requested trim bounds to real sample timestamps of a media track. Both find methods seek
 * the one wrapped extractor and then advance it, so each call moves its position and starts with
 * its own seek. The instance owns the extractor until release is called.
 */
package com.fenriro.sdk.ve.processing

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

internal class ExtractorInternal private constructor(private val extractor: FFmpegMediaExtractor) {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun getInstance(context: Context, uri: Uri, video: Boolean): ExtractorInternal {
            return FFmpegMediaExtractor.getInstance(context, uri, video)
                ?.let {
                    ExtractorInternal(it)
                }
                ?: throw IOException("Failed to instantiate extractor")
        }
    }

    fun extractEndPositionMicroSec(initialEndUs: Long): Long {
        extractor.seekTo(initialEndUs)

        val currentSampleTime = extractor.sampleTime
        if (currentSampleTime >= initialEndUs) {
            // exact video sample found: initialEndUs
            return initialEndUs
        }

        // Scans from the seek point until advance fails or a key frame is reached, keeping the
        // latest time not past the target; samples 0, 33, 66 with target 50 give 33, and if none
        // qualifies Long.MIN_VALUE is returned.
        var previousSampleTime: Long = Long.MIN_VALUE
        do {
            val sampleTime = extractor.sampleTime
            if (sampleTime <= initialEndUs) {
                previousSampleTime = max(sampleTime, previousSampleTime)
            }
        } while (extractor.advance() && !extractor.isKeyFrame)

        return previousSampleTime
    }

    fun extractStartPositionMicroSec(initialStartUs: Long): Long {
        extractor.seekTo(initialStartUs)

        // Long.MIN_VALUE is kept out of this early return and goes through the scan, which then
        // picks the smallest time seen.
        if (extractor.sampleTime >= initialStartUs && initialStartUs != Long.MIN_VALUE) {
            // exact video sample found: initialStartUs
            return extractor.sampleTime
        }

        var nextSampleTime: Long = Long.MAX_VALUE
        var sampleTime: Long

        // Keeps the smallest time at or after the target before the next key frame; target 50 with
        // samples 33, 66, 100 gives 66.
        do {
            sampleTime = extractor.sampleTime

            if (sampleTime >= initialStartUs) {
                nextSampleTime = min(sampleTime, nextSampleTime)
            }
        } while (extractor.advance() && !extractor.isKeyFrame)

        return if (nextSampleTime != Long.MAX_VALUE) {
            nextSampleTime
        } else {
            if (extractor.sampleTime != -1L) {
                // last sample time in file
                extractor.sampleTime
            } else {
                // last sample time read in the loop
                sampleTime
            }
        }
    }

    fun release() {
        extractor.release()
    }
}
