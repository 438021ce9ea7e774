package com.fenriro.sdk.playback

/**
 * Makes a new [VideoPlayer] when [VideoPlayerProvider] has no free one.
 */
interface VideoPlayerFactory {
    fun provideVideoPlayer(): VideoPlayer
}
