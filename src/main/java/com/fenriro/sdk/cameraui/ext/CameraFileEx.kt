/*
 * Helpers for recorded camera media: a check for empty files, and conversion of a Uri into video
 * details with its measured duration at normal speed, or null when duration extraction fails.
 */
package com.fenriro.sdk.cameraui.ext

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.cameraui.ui.CameraVideoDetails
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.Speed
import java.io.File
import java.io.IOException

/**
 * A length of zero or less counts as empty, and File.length() returns 0 for a missing file, so
 * missing files count as empty too.
 */
internal val checkFileEmpty: File.() -> Boolean = { length() <= 0 }

internal fun Uri.buildCameraVideoRecord(
    context: Context,
    extractor: DurationExtractor
): VideoDetails? {
    return try {
        CameraVideoDetails(
            extractor.extractDurationMilliSec(context, this),
            Speed.X1.value,
            this
        )
    } catch (e: IllegalArgumentException) {
        // Both failures are logged and return null, so callers can skip a bad record rather than
        // handle exceptions.
        Log.w("DurationExtractor", "Cannot select track in MediaExtractor: $this")
        null
    } catch (e: IOException) {
        Log.w("DurationExtractor", "Cannot extract duration of file: $this")
        null
    }
}
