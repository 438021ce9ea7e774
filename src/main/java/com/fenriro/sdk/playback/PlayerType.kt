package com.fenriro.sdk.playback

/**
 * Which player engine plays the video: ExoPlayer or the editor's own A/V player.
 */
enum class PlayerType {
    EXO,
    AV
}
