/*
 * Pairs a flag for whether an effect is being applied with a position.
 */
package com.fenriro.android.sdk.ve.timeline.music.domain

data class ApplyingEffectInfo(
    val isApplying: Boolean,
    val atPosition: Int,
)
