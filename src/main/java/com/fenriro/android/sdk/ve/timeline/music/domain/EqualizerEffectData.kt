/*
 * Couples a checkable effect with its equalizer status, normal or loading.
 */
package com.fenriro.android.sdk.ve.timeline.music.domain

import com.fenriro.sdk.core.effects.CheckableEffect

data class EqualizerEffectData(
    val effect: CheckableEffect,
    val status: EqualizerEffectStatus
)
