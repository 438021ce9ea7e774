package com.fenriro.sdk.core.encoding

import android.os.ParcelUuid
import java.util.UUID

/**
 * See [AudioEncoder]
 */
sealed class AudioEncodeSourceParams {

    /**
     * Each instance gets a fresh random id. Mic equality ignores it because it is not a
     * constructor property.
     */
    val id: ParcelUuid = ParcelUuid(UUID.randomUUID())

    /**
     * Audio data from mic.
     */
    data class Mic constructor(
        val enableEchoCanceler: Boolean,
    ) : AudioEncodeSourceParams()

    /**
     * Buffer with audio data
     */
    class BufferAudio : AudioEncodeSourceParams()

    fun isMicUsed() = this is Mic
}
