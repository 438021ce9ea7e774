/*
 * Reads audio facts from a content URI: duration through the injected DurationExtractor, and
 * decoded PCM samples through AudioDecodeWork. Known failures become fallback values instead of
 * exceptions: 0 for the duration and null for the raw data. Decoding runs on Dispatchers.IO, so a
 * coroutine on the main thread can call it.
 */
package com.fenriro.sdk.ve.flow.music

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.ve.media.AudioDecodeWork
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicDataExtractorImpl(
    private val context: Context,
    private val audioDurationExtractor: DurationExtractor
) : MusicDataExtractor {

    /**
     * Returns 0 when the extractor rejects the URI or cannot read it, so a result of 0 covers both
     * a failure and a zero-length track.
     */
    override fun extractDurationMs(uri: Uri): Long {
        return try {
            audioDurationExtractor.extractDurationMilliSec(context, uri)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "DurationExtractor exception: ${e.message}")
            0L
        } catch (e: IOException) {
            Log.w(TAG, "DurationExtractor exception: ${e.message}")
            0L
        }
    }

    override suspend fun extractRawData(uri: Uri, reduce: Boolean): SoundRawData? = withContext(Dispatchers.IO) {
        try {
            // reduce selects the REDUCED decode mode; otherwise decode uses its default mode. A
            // null decode result leaves the whole withContext block with null and skips building
            // SoundRawData.
            val result = if (reduce) {
                AudioDecodeWork.decode(context, uri, AudioDecodeWork.Mode.REDUCED)
            } else {
                AudioDecodeWork.decode(context, uri)
            } ?: return@withContext null
            SoundRawData(
                result.sampleRate,
                result.channels,
                result.shortsArray
            )
        } catch (e: IOException) {
            Log.w(TAG, "Exception on extracting sound raw data: ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "MusicDataExtractorImpl"
    }
}
