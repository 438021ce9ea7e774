/*
 * Groups the editor's effect providers into visual, time, equalizer and transition lists. Each
 * list defaults to empty, so callers supply only the kinds they have.
 */
package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

data class EditorEffects(
    val visual: List<VideoEffectProvider<EffectDrawable>> = emptyList(),
    val time: List<VideoEffectProvider<EffectDrawable>> = emptyList(),
    val equalizer: List<VideoEffectProvider<EqualizerEffect>> = emptyList(),
    val transitions: List<TransitionEffectProvider<EffectDrawable>> = emptyList()
)
