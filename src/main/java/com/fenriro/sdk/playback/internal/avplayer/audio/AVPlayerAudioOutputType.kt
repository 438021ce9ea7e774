package com.fenriro.sdk.playback.internal.avplayer.audio

/**
 * The audio sink of the A/V player: native Oboe or Android's AudioTrack.
 */
enum class AVPlayerAudioOutputType {
    OBOE,
    AUDIO_TRACK
}
