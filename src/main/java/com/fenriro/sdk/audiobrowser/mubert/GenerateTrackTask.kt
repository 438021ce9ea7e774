/*
 * Plain holder for a track task's id, progress status and URL.
 */
package com.fenriro.sdk.audiobrowser.mubert

data class GenerateTrackTask(
    val id: String,
    val status: GenerateStatus,
    val url: String,
)
