package com.fenriro.sdk.veui.domain.effects

/**
 * Kind of audio on the music timeline: a picked track, a voice recording or the camera's track.
 */
enum class MusicEffectType {
    TRACK,
    VOICE,
    CAMERA_TRACK
}
