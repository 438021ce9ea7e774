package com.fenriro.sdk.core.data

import android.net.Uri

/**
 * Checks that an audio track can be used, and that it lasts at least the given time.
 */
interface TrackDataValidator {
    fun validateByUri(trackUri: Uri, minTrackDurationMs: Long): TrackDataValidationResult
}
