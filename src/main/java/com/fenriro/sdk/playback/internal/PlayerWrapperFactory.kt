package com.fenriro.sdk.playback.internal

/**
 * Makes the [PlayerWrapper] that FenriroVideoPlayer plays through (ExoPlayer or the own A/V player).
 */
interface PlayerWrapperFactory {
    fun providePlayerWrapper(): PlayerWrapper
}
