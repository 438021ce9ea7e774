/*
 * Maps each track validation result to a user-facing error message from string resources, and
 * gives no message for an acceptable track.
 */
package com.fenriro.sdk.core.ext

import android.content.Context
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.data.TrackDataValidationResult.ACCEPTABLE
import com.fenriro.sdk.core.data.TrackDataValidationResult.BROKEN_FILE
import com.fenriro.sdk.core.data.TrackDataValidationResult.MIN_DURATION
import com.fenriro.sdk.core.data.TrackDataValidationResult.NETWORK_URL
import com.fenriro.sdk.core.data.TrackDataValidationResult.UNSUPPORTED_FORMAT
import com.fenriro.sdk.core.data.TrackDataValidationResult.WRONG_PATH
import com.fenriro.sdk.core.ui.R

fun TrackDataValidationResult.getDescription(context: Context): String? {
    // The when covers the enum with no else branch, so a new result constant fails compilation
    // until it gets a mapping here.
    val descriptionResId = when (this) {
        BROKEN_FILE -> R.string.track_validation_error_broken
        WRONG_PATH -> R.string.track_validation_error_path
        NETWORK_URL -> R.string.track_validation_error_network_uri
        UNSUPPORTED_FORMAT -> R.string.track_validation_error_not_supported
        MIN_DURATION -> R.string.track_validation_error_min_duration
        ACCEPTABLE -> null
    }
    // ACCEPTABLE yields a null resource id, so the function returns null instead of a string.
    return descriptionResId?.let { context.getString(it) }
}
