/*
 * Settings for an AR effect; every field defaults to empty, false or zero.
 */
package com.fenriro.sdk.core.effects

data class ArEffectInfo(
    val path: String = "",
    val usesBgSeparation: Boolean = false,
    val usesTouches: Boolean = false,
    val withAutoStop: Boolean = false,
    val effectDuration: Long = 0L,
    val needStartRecording: Boolean = false
)
