@file:JvmName("MusicEditorActionProviderKt")

package com.fenriro.android.sdk.ve.timeline.music.data

import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider

/**
 * produce default [MusicEditorActionProvider] without context
 */
internal fun MusicEditorActionProvider(
    equalizerEffects: List<VideoEffectProvider<EqualizerEffect>>
): MusicEditorActionProvider = DefaultMusicEditorActionProvider(equalizerEffects)
