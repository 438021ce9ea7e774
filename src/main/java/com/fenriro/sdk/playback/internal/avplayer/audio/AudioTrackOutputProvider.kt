/*
 * Supplies a new AudioTrackOutput on each provide call.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

class AudioTrackOutputProvider : AVPlayerAudioOutputProvider {

    override fun provide(): AudioTrackOutput {
        return AudioTrackOutput()
    }
}
