package com.fenriro.sdk.ve.effects.music

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.EqualizerEffect

/**
 * A music track placed on the timeline. startOnSourceMs is where playback begins inside the
 * source; startOnTimelineMs is where it begins in the edit.
 */
interface MusicEffect {
    val uuid: ParcelUuid
    val sourceUri: Uri
    val playUri: Uri
    val volume: Float

    /**
     * Start music position in timeline in milliseconds.
     */
    val startOnTimelineMs: Long

    /**
     * Start music position in the source in milliseconds.
     */
    val startOnSourceMs: Long

    /**
     * Music effect duration in milliseconds.
     */
    val effectDurationMs: Long

    /**
     * The duration of the music at normal speed.
     */
    val normalSpeedEffectDurationMs: Long

    /**
     * Equalizer effect which applies to music audio source.
     */
    val equalizerEffect: EqualizerEffect?
}
