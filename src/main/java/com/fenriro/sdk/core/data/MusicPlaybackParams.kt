package com.fenriro.sdk.core.data

/**
 * How music plays under a video.
 */
interface MusicPlaybackParams {
    /** Whether a track shorter than the video starts again from its beginning. */
    val shouldLoopPlayback: Boolean
}
