/*
 * Immutable record of one music clip on the editor timeline. It joins the MusicEffect playback
 * fields and TimedEffect timing with editor-only details such as the title, waveform data and
 * artist.
 */
package com.fenriro.sdk.veui.domain.effects

import android.net.Uri
import android.os.ParcelUuid

import androidx.annotation.Keep

import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect

/**
 * initialUri defaults to sourceUri. Generated equals covers every constructor property, whereas
 * notEqual checks fewer of them.
 */
@Keep
data class EditorMusicEffect(
    override val uuid: ParcelUuid,
    override val sourceUri: Uri,
    override val effectDurationMs: Long,
    override val startOnSourceMs: Long,
    override val startOnTimelineMs: Long,
    override val volume: Float,
    override val timelineIndex: Int,
    override val playUri: Uri,
    override val normalSpeedEffectDurationMs: Long,
    override val equalizerEffect: EqualizerEffect?,
    val sourceTitle: String,
    val sourceDurationMs: Long,
    val waveData: SoundRawData?,
    val type: MusicEffectType,
    val sourceArtist: String? = null,
    val initialUri: Uri = sourceUri,
) : MusicEffect, TimedEffect
