/*
 * Makes timestamped names for voice records, exports and published videos, and sorts mp4 files or
 * URIs by the time parsed back from their names. A single SimpleDateFormat both formats and
 * parses, so only names made of the bare timestamp and an extension parse back. Any other name
 * sorts by the current time instead.
 */
package com.fenriro.sdk.core.media

import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaFileNameHelper {
    companion object {
        const val DEFAULT_SOUND_FORMAT = "m4a"
        const val DEFAULT_VIDEO_FORMAT = "mp4"
        const val VOICE_RECORD_PREFIX = "voice_record"

        private const val TAG = "MediaFileNameHelper"
    }

    /**
     * Created lazily without locking, and SimpleDateFormat keeps mutable state, so an instance
     * must be used from one thread at a time. Locale.US keeps the digits ASCII in every default
     * locale.
     */
    private val dateFormatter by lazy(LazyThreadSafetyMode.NONE) {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH-mm-ss.SSS",
            Locale.US
        )
    }

    fun generateVoiceRecordName() = "${VOICE_RECORD_PREFIX}_${generateTimestampName()}.wav"

    /**
     * Generates file name without extension suitable for exported files
     */
    fun generateExportName() = "export_${generateTimestampName()}"

    /**
     * Generates file name without extension suitable for exported soundtrack files
     */
    fun generateExportSoundtrackFileName() = "export_${generateTimestampName()}.$DEFAULT_SOUND_FORMAT"

    /**
     *  Generates 'fenriro_video_<timestamp>' name without extension
     */
    fun generatePublishName() = "fenriro_video_${generateTimestampName()}"

    /**
     * Millisecond resolution: two calls in the same millisecond give the same name.
     */
    fun generateTimestampName(): String = dateFormatter.format(Date())

    /**
     * Generates a name based on the hash code of the object
     */
    fun generateHashName(hashSource: Any) = "${hashSource.hashCode()}.$DEFAULT_VIDEO_FORMAT"

    private fun extractDate(videoFile: File): Date = extractDate(videoFile.toUri())

    private fun extractDate(videoUri: Uri): Date {
        // Cuts ".ext" off the last segment, where ext is taken after the last dot of the whole URI
        // string. For example, "<timestamp>.mp4" becomes "<timestamp>".
        val dateSegment = videoUri.lastPathSegment?.substringBefore(
            ".${videoUri.toString().substringAfterLast('.', "")}"
        )

        return try {
            // A null segment gives the current time. A prefixed name such as "export_<timestamp>"
            // fails to parse at the first character and falls to the catch below.
            dateSegment?.let(dateFormatter::parse) ?: Date()
        } catch (e: ParseException) {
            Log.e("MediaFileNameHelper", "Cannot extract date from $dateSegment")
            Date()
        } catch (e: NumberFormatException) {
            Log.e("MediaFileNameHelper", "Cannot extract date from $dateSegment")
            Date()
        }
    }

    fun filterMp4Files(videoFiles: Array<File>): List<File> =
        videoFiles.filter { it.extension == DEFAULT_VIDEO_FORMAT }

    fun sortInHistoricalOrder(videoFiles: Array<File>): List<File> {
        // Drops non-mp4 files the same way filterMp4Files does, then orders the rest oldest first.
        return videoFiles.filter { it.extension == DEFAULT_VIDEO_FORMAT }
            .sortedBy(this::extractDate)
    }

    fun sortInHistoricalOrder(videoFiles: Array<Uri>) = videoFiles.sortedBy(this::extractDate)
}
