/*
 * Contract for reading raw sound data, optionally reduced, and the duration of a Uri.
 */
package com.fenriro.sdk.core.domain

import android.net.Uri

interface MusicDataExtractor {
    suspend fun extractRawData(uri: Uri, reduce: Boolean): SoundRawData?
    fun extractDurationMs(uri: Uri): Long
}
