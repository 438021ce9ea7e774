package com.fenriro.sdk.playback.internal.avplayer.audio

import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.processing.AudioFrameParams
import java.util.concurrent.CountDownLatch

/** Class represents event (input data) for [AVPlayerMusic] class */
internal sealed class PlayerEvent {
    /** Prepare (parse and apply all parameters) for all audio sources */
    data class Prepare(
        val audios: List<AVPlayerMusic.AudioSource>
    ) : PlayerEvent()

    /** Update [AVPlayerMusic] with new position */
    data class SeekTo(val latch: CountDownLatch) : PlayerEvent()

    /** Audio frame received event. */
    data class OnFrameReceived(val frame: AudioFrameParams) : PlayerEvent()

    /** Set speed effects */
    data class SetSpeedEffects(val effects: Iterable<SpeedTimedEffect>) : PlayerEvent()

    /** Release all resources */
    object Release : PlayerEvent()

    /** Flush event */
    object Flush : PlayerEvent()
}
