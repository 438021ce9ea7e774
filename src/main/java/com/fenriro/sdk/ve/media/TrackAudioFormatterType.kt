package com.fenriro.sdk.ve.media

import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.media.AudioSamplesHolder

/**
 * Changes the speed of one audio track over its time ranges: samples go in, the formatted samples
 * come out through flush and the queue.
 */
interface TrackAudioFormatter {
    val queue: BufferQueue
    var isFinished: Boolean

    fun addSamples(data: AudioSamplesHolder)

    fun flush(): List<AudioSamplesHolder>

    fun release()

    fun reset(fromPts: Rational?)
}
