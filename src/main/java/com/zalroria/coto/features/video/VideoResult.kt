package com.zalroria.coto.features.video

/**
 * What the video editor handed back: the exported video and its cover, a cancel, or a failure.
 */
sealed class VideoResult {

    data class Success(
        val videoPath: String,
        val coverPath: String?
    ) : VideoResult()

    data object Cancelled : VideoResult()

    data class Failed(
        val message: Throwable?
    ) : VideoResult()
}
