/*
 * Describes the audio sources and an extra source URI for an audio encoder, and construction fails
 * if more than one source is a mic.
 */
package com.fenriro.sdk.core.encoding

import android.net.Uri

/**
 * Sources list data for audio encoder
 */
data class AudioEncodeData(
    val sources: List<AudioEncodeSourceParams>,
    val extraAudioSourceUri: Uri
) {
    init {
        // at most one microphone source is allowed
        require(sources.count { it.isMicUsed() } <= 1)
    }

    fun isEmpty() = sources.isEmpty()

    companion object {
        @JvmStatic
        fun getEmpty(): AudioEncodeData = AudioEncodeData(emptyList(), Uri.EMPTY)

        @JvmStatic
        fun getSingleBufferSource(extraAudioSourceUri: Uri): AudioEncodeData = AudioEncodeData(
            listOf(AudioEncodeSourceParams.BufferAudio()),
            extraAudioSourceUri
        )
    }

    /**
     * Returns the mic source if present, otherwise null; the init check guarantees there is at
     * most one.
     */
    fun getMicAudioSource() = sources.firstOrNull { it.isMicUsed() } as? AudioEncodeSourceParams.Mic?
}
