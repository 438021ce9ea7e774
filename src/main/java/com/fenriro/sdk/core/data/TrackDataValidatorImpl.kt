/*
 * Validates a candidate audio track Uri by running checks in a fixed order and returning the first
 * failing result. The order is network Urls, then non-file Urls, then non-audio types, then a
 * duration that is too short or cannot be read, then WAV files that are not PCM. Only a track that
 * passes every check is ACCEPTABLE, and its duration comes from the injected DurationExtractor.
 */
package com.fenriro.sdk.core.data

import android.net.Uri
import android.util.Log

import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.ext.isFileUrl
import com.fenriro.sdk.core.ext.isNetworkUrl
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.WavHeaderReader

import java.io.File
import java.io.IOException
import java.util.Locale

internal class TrackDataValidatorImpl(private val audioDurationExtractor: DurationExtractor) :
    TrackDataValidator {
    override fun validateByUri(trackUri: Uri, minTrackDurationMs: Long): TrackDataValidationResult {
        if (trackUri.isNetworkUrl) {
            return TrackDataValidationResult.NETWORK_URL
        }

        if (!trackUri.isFileUrl) {
            return TrackDataValidationResult.WRONG_PATH
        }

        // requireNotNull throws IllegalArgumentException when the Uri has no path, and because
        // this runs before the try block, that case is thrown rather than reported as BROKEN_FILE.
        val trackPath = requireNotNull(trackUri.path)
        if (SupportedMediaResourceType.findType(trackPath) != SupportedMediaResourceType.AUDIO) {
            return TrackDataValidationResult.UNSUPPORTED_FORMAT
        }

        try {
            val trackDurationMs: Long = audioDurationExtractor.extractDurationMilliSec(trackPath)
            // An equal duration passes, so a 3000 ms track against a 3000 ms minimum is not
            // rejected.
            if (trackDurationMs < minTrackDurationMs) {
                return TrackDataValidationResult.MIN_DURATION
            }
        } catch (e: IOException) {
            // Extractor failures of either kind are logged as warnings and reported as BROKEN_FILE
            // instead of propagating.
            Log.w("TrackDataValidator", e)
            return TrackDataValidationResult.BROKEN_FILE
        } catch (e: IllegalArgumentException) {
            Log.w("TrackDataValidator", e)
            return TrackDataValidationResult.BROKEN_FILE
        }

        // Only PCM-encoded (audio format 1) WAV files are accepted
        if (File(trackPath).extension.lowercase(Locale.ENGLISH) == WAV_EXTENSION &&
            WavHeaderReader.read(trackPath)?.audioFormat != 1.toShort()
        ) {
            // A WAV whose header cannot be read yields null, which also differs from 1, so it is
            // rejected here too.
            return TrackDataValidationResult.UNSUPPORTED_FORMAT
        }

        return TrackDataValidationResult.ACCEPTABLE
    }

    companion object {
        /**
         * The comparison uses the lower-cased extension, so files ending in .WAV are checked as
         * well.
         */
        private const val WAV_EXTENSION = "wav"
    }
}
