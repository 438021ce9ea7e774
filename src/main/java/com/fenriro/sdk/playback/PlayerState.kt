package com.fenriro.sdk.playback

/**
 * Where a video player is in its life: nothing loaded, loading, buffering, playing, or at the end.
 */
enum class PlayerState {
    IDLE,
    LOADING,
    BUFFERING,
    PLAYING,
    FINISHED
}
