/*
 * Microphone mute switches; by default muted in picture-in-picture and with audio track.
 */
package com.fenriro.sdk.cameraui.domain

data class CameraMuteMicConfig(
    val muteInNormalMode: Boolean = false,
    val muteInPipMode: Boolean = true,
    val muteWithAudioTrack: Boolean = true,
)
