/*
 * Two-state status, normal or loading, with each state a singleton object.
 */
package com.fenriro.android.sdk.ve.timeline.music.domain

sealed class EqualizerEffectStatus {
    object Normal: EqualizerEffectStatus()
    object Loading: EqualizerEffectStatus()
}
