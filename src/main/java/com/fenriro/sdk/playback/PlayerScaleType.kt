package com.fenriro.sdk.playback

/**
 * How a video frame is fitted into the player's surface.
 */
enum class PlayerScaleType {
    CENTER_INSIDE,
    FIT_SCREEN_HEIGHT
}
