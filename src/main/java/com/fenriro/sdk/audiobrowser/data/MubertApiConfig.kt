/*
 * Parameters for requesting generated tracks; by default five 30-second high-intensity mp3 tracks
 * at bitrate 128.
 */
package com.fenriro.sdk.audiobrowser.data

data class MubertApiConfig(
    val generatedTrackDurationSec: Int = 30,
    val generateTrackBitrate: Int = 128,
    val generatedTrackIntencity: String = "high",
    val generatedTrackFormat: String = "mp3",
    val generatedTracksAmount: Int = 5,
)
