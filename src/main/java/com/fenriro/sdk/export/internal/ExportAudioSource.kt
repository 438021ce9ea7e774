/*
 * Holds one audio source for export as a MusicEffect, built from plain constructor values.
 * Playback always uses the source URI, and the equalizer starts as null and can be reassigned
 * later.
 */
package com.fenriro.sdk.export.internal

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect

data class ExportAudioSource(
    override val uuid: ParcelUuid,
    override val sourceUri: Uri,
    override val startOnSourceMs: Long,
    override val effectDurationMs: Long,
    override val startOnTimelineMs: Long,
    override val normalSpeedEffectDurationMs: Long,
    override val volume: Float,
) : MusicEffect {
    override val playUri: Uri
        get() = sourceUri
    override var equalizerEffect: EqualizerEffect? = null
}
