package com.fenriro.sdk.playback.internal.avplayer

/**
 * Where one video range starts and ends in its source, in µs.
 */
internal data class VideoPosition(
    val startUs: Long,
    val endUs: Long
) {
    val durationUs: Long get() = endUs - startUs
}
