/*
 * Sums or lists each range's playback span, playToMs minus playFromMs, and rebuilds a
 * VideoRecordRange from any VideoDetails.
 */
@file:JvmName("VideoRecordRangeKt")

package com.fenriro.sdk.ve.domain

import com.fenriro.sdk.core.media.VideoDetails

/**
 * Ranges [0,3000] and [500,2000] give 4500; an empty list gives 0.
 */
fun List<VideoRecordRange>.calculateDuration(): Long = map { it.providePlaybackDurationMs() }.sum()

fun List<VideoRecordRange>.toDurationList(): List<Long> = map { it.providePlaybackDurationMs() }

fun VideoDetails.toVideoRecordRange(): VideoRecordRange {
    // mediaId and drawParams are not passed, so each call gets a fresh random id and
    // VideoDrawParams.DEFAULT.
    return VideoRecordRange(
        durationMs = durationMs,
        mimeType = mimeType,
        sourceUri = sourceUri,
        type = type,
        speed = speed,
        playFromMs = playFromMs,
        playToMs = playToMs,
        rotation = rotation,
    )
}
